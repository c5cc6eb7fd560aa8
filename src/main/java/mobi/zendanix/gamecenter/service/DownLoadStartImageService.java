/*
 * Background service that downloads the image named by the "url" extra into a .tmp file beside its
 * final path, then renames the file into place when the download succeeds. On success the final
 * path is stored under "imagePath" in LocalStorageMain. The service stops itself after a success,
 * a failure, a failed rename or a missing URL.
 */
package mobi.zendanix.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.util.CommonUtils;
import mobi.zendanix.wanjingyou.common.util.AppLogger;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

public class DownLoadStartImageService extends Service {
	public static final String ACTION = "mobi.zendanix.gamecenter.service.downloadstartimage";
	private String url;
	private String filePath;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns at once without downloading.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		url = intent.getStringExtra("url");
		if (url == null || "".equals(url)) {
			stopSelf(startId);
			return super.onStartCommand(intent, flags, startId);
		}
		
		HttpUtils http = new HttpUtils();
		// The local file name is the text after the last slash, so "a/b/start.png" gives
		// "start.png".
		String imageName = url.substring(url.lastIndexOf('/') + 1);
		AppLogger.debug("DownLoadStartImageService  Imagename = " + imageName);
		filePath = CommonUtils.getFilePath(MyApplication.getInstance(), imageName);
		final String targetPath = filePath;
		final String tempPath = targetPath + ".tmp";
		File file = new File(tempPath);
		// A leftover partial file is removed first; the download replaces the image only on success.
		if (file != null && file.exists()) {
			file.delete();
		}	

		// The callbacks arrive asynchronously, after onStartCommand has already returned.
		http.download(url, tempPath, true, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File target = new File(targetPath);
				if (target.exists()) {
					target.delete();
				}
				// If the rename fails, the service stops without storing any path.
				if (!new File(tempPath).renameTo(target)) {
					stopSelf();
					return;
				}
				LocalStorageMain localStorageMain = LocalStorageMain.getInstance(getApplicationContext());
				localStorageMain.putString("imagePath", targetPath);
				AppLogger.debug("DownLoadStartImageService 下载成功，  filePath = " + targetPath);
				// The service stops itself once the download has finished.
				stopSelf();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				AppLogger.debug("DownLoadStartImageService 下载失败，  s = " + s);
				stopSelf();
			}
		});
		
		// Calls to stopSelf() without an id stop the service even if a later start is still
		// downloading.
		return super.onStartCommand(intent, flags, startId);
	}

}
