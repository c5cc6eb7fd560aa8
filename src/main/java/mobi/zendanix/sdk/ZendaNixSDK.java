/*
 * Process-wide singleton that keeps the application context, lazily caches app and device info,
 * and forwards permission, asset, network, server-request and toast calls to helper classes.
 * Construction probes for a CA certificate asset and sets the static ENABLE_SSL flag from whether
 * that asset opens. The first getInstance call fixes the context that every later call uses.
 */
package mobi.zendanix.sdk;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.app.AppInfoProvider;
import mobi.zendanix.sdk.app.PermissionHelper;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.device.DeviceHelper;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerDispatcher;
import mobi.zendanix.sdk.server.ServerRequestTask;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.sdk.util.Logger;

public class ZendaNixSDK {

    /**
     * Created by the first getInstance call; contexts passed on later calls are ignored.
     */
    private static ZendaNixSDK instance;

    /**
     * Starts true and is overwritten when the singleton is constructed, depending on whether the
     * certificate asset exists.
     */
    public static boolean ENABLE_SSL = true;

    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    private ZendaNixSDK(Context context) {
        if (context != null) {
            // Keeping the application context means the singleton does not hold on to whichever
            // component passed the context in.
            this.context = context.getApplicationContext();
        }
        try {
            // A missing asset makes open throw IOException, which the catch turns into ENABLE_SSL
            // false.
            InputStream caStream = context.getAssets().open("mobi/zendanix/sdk/server/ca.crt");
            ENABLE_SSL = caStream != null;
            if (caStream != null) {
                caStream.close();
            }
        } catch (IOException e) {
            ENABLE_SSL = false;
        }
    }

    /**
     * 获得自己的实例
     *
     * @param context
     * @return
     */
    public static ZendaNixSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZendaNixSDK(context);
            // Logger is enabled only when the singleton is first created.
            Logger.enable(context);
        }
        return instance;
    }

    /**
     * 取得程序信息
     *
     * @return
     */
    public AppInfo getAppInfo() {
        // Loaded on first use and cached; if the loader returns null, the next call tries again.
        if (appInfo == null) {
            appInfo = AppInfoProvider.loadAppInfo(context);
        }
        return appInfo;
    }

    /**
     * 取得设备信息
     *
     * @return
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = DeviceHelper.getDeviceInfo(context);
        }
        return deviceInfo;
    }

    /**
     * 取得本地存储
     *
     * @return
     */
    public LocalStorageMain getStorage() {
        // Not cached here; each call goes back to LocalStorageMain with the stored context.
        return LocalStorageMain.getInstance(context);
    }

    /* Android */

    /**
     * 检查权限
     *
     * @param permission
     * @return
     */
    public boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }

    /**
     * 取得Asset文件
     *
     * @param name
     * @return
     * @throws IOException
     */
    public InputStream getAsset(String name) throws IOException {
        return context.getAssets().open(name);
    }

    /**
     * 判断Asset是否存在
     *
     * @param name
     * @return
     */
    public boolean isAssetExists(String name) {
        // Opens the asset only to test it and closes it straight away; an IOException leaves the
        // result false.
        boolean exists = false;
        try {
            InputStream inputStream = getAsset(name);
            exists = inputStream != null;
            inputStream.close();
        } catch (IOException e) {
        }
        return exists;
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvaliable() {
        return DeviceHelper.isNetworkAvailable(context);
    }

    /**
     * 判断Wifi是否可用
     *
     * @return
     */
    public boolean isWifiAvaliable() {
        return DeviceHelper.isWifiAvailable(context);
    }

    /**
     * 判断是否安装了某个程序
     *
     * @return
     */
    public boolean isApkInstalled(String packageName) {
        return DeviceHelper.isApkInstalled(context, packageName);
    }

    /* Server */

    /**
     * 执行一个请求
     *
     * @param request
     */
    public void makeRequest(ServerRequest request) {
        // Hands the request to ServerRequestTask and returns without a result; the overload below
        // also passes a callback.
        ServerRequestTask.makeRequest(request);
    }

    public void makeRequest(ServerRequest request, ServerCallback callback) {
        ServerRequestTask.makeRequest(request, callback);
    }

    /**
     * 执行一个请求，并等待结果
     *
     * @param request
     * @return
     */
    public Object makeSyncRequest(ServerRequest request) {
        // Unlike makeRequest, this returns the dispatcher's result to the caller as a plain
        // Object.
        return ServerDispatcher.makeSyncRequest(request);
    }

    /**
     * 信息提示
     *
     * @param text
     */
    public void makeToast(String text) {
        // With no stored context the message is dropped without a toast.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
