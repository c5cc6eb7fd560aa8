/*
 * Receives update broadcasts from DownloadBroadcastUitl.sendUpdateBroadcast and passes the
 * DownloadInfo in the info extra to a DownloadListener. Each instance registers itself on
 * construction, so it must be released with unregisterReceiver on the same context.
 */
package mobi.zendanix.gamecenter.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class AppUpdateBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Same string as DownloadBroadcastUitl.UPDATE_ACTION; the two must change together or the
	 * broadcasts stop arriving.
	 */
	public static final String UPDATE_ACTION = "mobi.zendanix.gamecenter.download.core.AppUpdateBroadcastReceiver";
	  
	private DownloadListener  listener;
	IntentFilter  intentFilter;
	
	public AppUpdateBroadcastReceiver(Context context,DownloadListener listener){
		this.listener = listener;
		intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_ACTION);
		context.registerReceiver(this, intentFilter);
	}
	
	public void unregisterReceiver(Context context){
		context.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugSetting.toLog("SendDownloadInfoBroadcastReceiver  "+intent.getAction());
		if(intent.getAction().equals(UPDATE_ACTION)){
			DownloadInfo downloadInfo = (DownloadInfo)intent.getSerializableExtra("info");
			listener.onDownload(downloadInfo);
		}
	}

}
