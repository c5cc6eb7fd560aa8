/*
 * Downloads one APK URL over HTTP to its local file, resuming from the file's current length with
 * a Range request. It reports progress and outcome to the listener by setting a code and message
 * on the shared DownloadInfo: 6 connecting, 2 downloading, 4 paused, 3 error, 1 complete. stop()
 * clears a flag that is checked before each chunk. A later run continues from the bytes already on
 * disk.
 */
package mobi.zendanix.gamecenter.download.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 单任务断点下载
 */
public class SingleBreakpointDownload implements Runnable {
	HttpURLConnection connection;
	
	/* 是否在运行 */
	private boolean isRun = true;
	private Context context;
	/* 下载信息 */
	private DownloadInfo  downloadInfo;
	/* 下载监听 */
	private DownloadListener downloadListener;

	/* 总长度、已下载长度、旧的更新时间、旧的下载长度、下载速度 */
	private long totalSize, downloadSize, oldTime, oldDownloadSize;
	/**
	 * Bytes per second over the last measured interval.
	 */
	private float speed;

	public SingleBreakpointDownload(Context context,DownloadInfo  downloadInfo,
			DownloadListener downloadListener) {
		this.context = context;
		this.downloadInfo = downloadInfo;
		this.downloadListener = downloadListener;
		this.isRun = true;
		this.totalSize = 0;
		this.downloadSize = 0;
		this.oldTime = 0;
		this.oldDownloadSize = 0;
		this.speed = 0;
	}

	/* 更新下载进度参数和下载信息 */
	protected synchronized void update() {
		// Throttled by DownloadConfig.spaceTime. Example: 512000 bytes in 1250 ms gives 512000 *
		// 1000 / 1250 = 409600 bytes per second. oldTime starts at 0, so the first call reports.
		long time = System.currentTimeMillis();
		if (time - oldTime > DownloadConfig.spaceTime) {
				speed           = (downloadSize - oldDownloadSize) * 1000 / (time - oldTime);
				oldDownloadSize = downloadSize;
				oldTime         = time;
				downloadInfo.setCode(2);
				downloadInfo.setMsg("正在下载");
				downloadInfo.setSpeed(speed);
				downloadInfo.setDownloadSize(downloadSize);
				downloadInfo.setTotalSize(totalSize);
				downloadListener.onDownload(downloadInfo);
				String info = downloadInfo.getPercent() + "%-" + downloadInfo.getSpeedInfo() + "--"
						+ downloadInfo.getDownloadSize() + "/" + downloadInfo.getTotalSize();
				DownloadDebug.i("info:" + info+"\n"+downloadInfo.getAppId()+ isRun);
			}
	}

	@Override
	public void run() {
		// A task stopped before it starts does nothing.
		if (isRun) {
			DownloadDebug.i("开始下载");
			File file = null;
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
	
			try {
				// 创建文件，已存在则从文件末尾续传
				long start = 0;
				file = new File(DownloadConfig.getApkNameFilePath(downloadInfo.getPath()));
				if(!file.exists()){
					file.createNewFile();
				}else{
					start = file.length();
				}
			// Append mode writes new bytes after those already on disk, and downloadSize starts at
			// that length.
			fileOutputStream = new FileOutputStream(file, true);
			downloadSize = start;
			send(6,"连接中");
			URL updateURL = new URL(downloadInfo.getPath()); // 服务器路径
			connection = (HttpURLConnection)updateURL.openConnection();
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate, sdch");   
			connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8"); 
			connection.setRequestProperty("User-Agent", "Android Wanjingyou");
			// Example: 4000 bytes already on disk sends bytes=4000-, which asks only for the rest.
			connection.setRequestProperty("Range","bytes="+start+"-");
			
			DownloadDebug.i("connection.getResponseCode()="+connection.getResponseCode());
			
			if(connection.getResponseCode() >= 200 && connection.getResponseCode() < 300){
				String filename = connection.getHeaderField("Content-Disposition");
				String contentType = connection.getHeaderField("Content-Type");
				
				if(filename!=null){
				      filename = new String(filename.getBytes("ISO8859-1"), StandardCharsets.UTF_8);
				      DownloadDebug.i("filename:"+filename);
				}
				DownloadDebug.i("contentType:"+contentType);
				// A Content-Type other than the APK type ends the run with code 3, reported both
				// by broadcast and to the listener; a missing header is accepted.
				if (contentType != null&&!contentType.equals("application/vnd.android.package-archive")) {
					downloadInfo.setCode(3);
					downloadInfo.setMsg("该文件不是APK");
					DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);
					downloadListener.onDownload(downloadInfo);
				    return;
				}
				
				// 服务器忽略Range返回完整内容时，从头重新写入文件
				if (connection.getResponseCode() == 200 && start > 0) {
					fileOutputStream.close();
					fileOutputStream = new FileOutputStream(file, false);
					start = 0;
					downloadSize = 0;
				}
				inputStream = connection.getInputStream();
				// Content length covers only the returned range: with 4000 bytes kept and a 206
				// answer of 6000 bytes, the total is 10000.
				totalSize = connection.getContentLength() + start;

				DownloadDebug.i("全部长度" + totalSize);
				byte[] buffer = new byte[2048];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					// Checked once per 2048-byte chunk, so stop() takes effect at the next read
					// and reports code 4.
					if (isRun) {
						fileOutputStream.write(buffer, 0, len);
						downloadSize += len;
						update();
					} else {
						send(4,"下载暂停");
						break;
					}
				}
				fileOutputStream.close();
				inputStream.close();
			}else{
				// 416：请求范围超出文件长度，视为已下载完整
				if(connection.getResponseCode() == 416){
					// 416 means the range starts at or beyond the end, so the file on disk counts
					// as whole: total equals start, and the check below reports completion when
					// start is above 0.
					totalSize =  start;
				}else{
					send(3,"网络错误："+connection.getResponseCode());
				}
			}
			
				// Both final checks need isRun, so a paused run sends neither an error nor
				// completion; a short body while still running is an error.
				if (downloadSize < totalSize&&isRun) {
					send(3,"下载出错，长度不对："+connection.getResponseCode());
				}
				if(downloadSize >= totalSize && totalSize>0 &&isRun){
					send(1, "下载完成");
				}
			
		} catch (Exception e) {
			try {
				// Any failure, from file creation to reading, is reported as code 3 with the
				// exception text.
				send(3,"网络异常："+e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}  finally {
			// Closing again after a normal close is harmless, and the connection, once opened, is
			// disconnected here.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null)
				connection.disconnect();
		}
	  }
	}
	
	/**
	 * Only sets the flag; the downloading thread sees it at its next chunk.
	 */
	public void stop() {
		isRun = false;
		DebugSetting.toLog(downloadInfo.getAppId()+"暂停");
	}

	public void start() {
		isRun = true;
		DebugSetting.toLog(downloadInfo.getAppId()+"开始");
	}

	public String getPath() {
		return downloadInfo.getPath();
	}
	/**
	 * Synchronized with update, so a status report and a progress report never interleave on the
	 * shared DownloadInfo.
	 */
	private synchronized void send(int code,String msg){
		downloadInfo.setCode(code);
		downloadInfo.setMsg(msg);
		downloadInfo.setTotalSize(totalSize);
		downloadInfo.setDownloadSize(downloadSize);
		downloadListener.onDownload(downloadInfo);
		DownloadDebug.i(code + ":"+msg);
	}
}
