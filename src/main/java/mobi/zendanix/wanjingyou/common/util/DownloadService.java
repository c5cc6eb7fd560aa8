/*
 * Downloads an APK through the system DownloadManager and opens the package installer when a
 * download completes. onStartCommand reads the "url" extra, derives a file name, registers a
 * receiver for ACTION_DOWNLOAD_COMPLETE and then enqueues the request into the public Downloads
 * directory. onDestroy unregisters that receiver.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadService extends Service {

	private DownloadManager downloadManager;
	private String url;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private long enqueue;
	private BroadcastReceiver receiver;
	private String fileName = "wjy.apk";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			url = intent.getStringExtra("url");
			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			String urlTemp = url;
			try {
				// The decoded URL's last path segment becomes the name. For example,
				// ".../files/my%20game" becomes "my game", then "my game.apk", then gets the
				// current milliseconds and an underscore prefixed, so repeated downloads get
				// distinct names.
				urlTemp = URLDecoder.decode(urlTemp, "UTF-8");
				fileName = urlTemp.substring(urlTemp.lastIndexOf("/") + 1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				fileName = "";
			}
			if (!fileName.endsWith(".apk")) {
				fileName += ".apk";
			}
			long time = System.currentTimeMillis();
			fileName = time + "_" + fileName;
			DebugSetting.toLog(urlTemp + "----" + fileName);

			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					ToastUtil.showShortToast(DownloadService.this, "下载完成");
					// 获取下载任务
					long extraDownloadId = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(extraDownloadId);
					// Queries by the id carried in the broadcast, keeping the "local_uri" column
					// while logging every column in debug mode.
					Cursor c = downloadManager.query(query);
					int columnCount = c.getColumnCount();
					String localFile = null;
					while (c.moveToNext()) {

						for (int j = 0; j < columnCount; j++) {
							String columnName = c.getColumnName(j);
							String columnValue = c.getString(j);
							if (columnName.equals("local_uri")) {
								localFile = columnValue;
							}
							if (columnValue != null) {
								DebugSetting.toLog(columnName + ": "
										+ columnValue);
							} else {

								DebugSetting.toLog(columnName + ": null");
							}
						}

					}
					if (localFile != null) {
						// Only the file name from local_uri is reused. The installer path is
						// rebuilt from external storage plus the Downloads directory, which
						// matches where startDownload places the file.
						String itemfileName = localFile.substring(localFile
								.lastIndexOf("/") + 1);
						try {
							itemfileName = URLDecoder.decode(itemfileName,
									"UTF-8");
							if (localFile != null && localFile.endsWith(".apk")) {
								Intent intent1 = new Intent(
										Intent.ACTION_VIEW);
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent1.setDataAndType(
										Uri.fromFile(new File(
												Environment
														.getExternalStorageDirectory()
														+ File.separator
														+ Environment.DIRECTORY_DOWNLOADS
														+ File.separator
														+ itemfileName)),
										"application/vnd.android.package-archive");
								startActivity(intent1);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			};

			// Registered before enqueueing, so the receiver already exists when this request's
			// completion broadcast is sent.
			registerReceiver(receiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			startDownload();
		}

		// START_STICKY lets the system restart the service. In that case the intent may be null,
		// and the whole setup is skipped.
		return Service.START_STICKY;
	}

	/***
	 * 停止服务的时候调用
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 下载
	 */
	private void startDownload() {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

		enqueue = downloadManager.enqueue(request);

	}
}
