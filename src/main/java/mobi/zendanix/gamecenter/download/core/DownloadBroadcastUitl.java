/*
 * Sends a DownloadInfo as a serializable info extra on one of two broadcast actions. The progress
 * action is heard by SendDownloadInfoBroadcastReceiver, and the update action by
 * AppUpdateBroadcastReceiver.
 */
package mobi.zendanix.gamecenter.download.core;

import android.content.Context;
import android.content.Intent;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;

/**
 * 广播工具类
 */
public class DownloadBroadcastUitl{
	public static final String UPDATE_ACTION = "mobi.zendanix.gamecenter.download.core.AppUpdateBroadcastReceiver";
	
	/**
	 * 发送下载状态改变广播
	 * @param context
	 * @param downloadInfo
	 */
	public static void sendDownloadInfoBroadcast(Context context,DownloadInfo downloadInfo){
		if(context==null){
			DownloadDebug.e("sendDownloadInfoBroadcast context == null");
		}
		
		Intent intent = new Intent();
		// Matches SendDownloadInfoBroadcastReceiver.SEND_INFO_ACTION, which is how that receiver's
		// listener gets this info.
		intent.setAction("mobi.zendanix.gamecenter.download.cor.SendDownloadInfoBroadcastReceiver");
		intent.putExtra("info", downloadInfo);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送更新广播，让相关的展示界面更新
	 * @param context
	 * @param downloadInfo
	 */
	public static void sendUpdateBroadcast(Context context,DownloadInfo downloadInfo){
		if(context==null){
			DownloadDebug.e("sendDownloadInfoBroadcast context == null");
		}
		
		Intent intent = new Intent();
		// Matches AppUpdateBroadcastReceiver.UPDATE_ACTION, so that receiver's listener gets this
		// info.
		intent.setAction(UPDATE_ACTION);
		intent.putExtra("info", downloadInfo);
		context.sendBroadcast(intent);
	}
}
