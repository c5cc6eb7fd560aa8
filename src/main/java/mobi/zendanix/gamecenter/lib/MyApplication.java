package mobi.zendanix.gamecenter.lib;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.download.core.DownloadConfig;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.lib.BaseApplication;
import mobi.zendanix.wanjingyou.common.lib.CrashHandler;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.MyMobclickAgent;

/**
 * Sets the download and image configuration before first use, and exposes the instance through
 * getInstance.
 */
public class MyApplication extends BaseApplication {

    public static Context context;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
        // With package a.b, files go under "zendanix/a.b/apk".
        DownloadConfig.cacheFilePath = "zendanix/" + this.getPackageName() + "/apk";
        DownloadConfig.spaceTime = 1000;
        // The DownloadConfig fields are set above so that init sees them.
        DownloadManager.getInstance().init(this);

        ImageLoader.cacheFilePath = "zendanix/" + this.getPackageName() + "/image";
        ImageLoader.threadCount = 6;

        DebugSetting.setIsDebugMode(false);
        instance = this;

        MyMobclickAgent.ETOCMAP = Constants.umeng.ETOCMAP;
        MyMobclickAgent.DEBUG_MODE = false;

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * Returns null before onCreate runs and after closeActivitiesBeforeExit.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * What the main screen sets up at its start, for a component that runs without it (the
     * background service): the device registration and the saved account's sign-in.
     */
    public void init(Context context) {
        AccountManager.getInstance(context).load(context);
    }

    /** Keeps the activity among the open ones (the stack closeActivitiesBeforeExit closes). */
    public void register(Activity activity) {
        addActivity(activity);
    }

    /** Forgets the activity as an open one. */
    public void unregister(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void closeActivitiesBeforeExit() {
        super.closeActivitiesBeforeExit();
        instance = null;
    }
}
