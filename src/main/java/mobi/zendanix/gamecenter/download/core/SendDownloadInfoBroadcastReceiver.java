/*
 * Listens for the progress broadcast sent by DownloadBroadcastUitl.sendDownloadInfoBroadcast and
 * hands the DownloadInfo from its info extra to a DownloadListener. Registration happens in the
 * constructor, so each instance must be paired with unregisterReceiver on the same context.
 */
package mobi.zendanix.gamecenter.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;

public class SendDownloadInfoBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Must match the action string that DownloadBroadcastUitl uses for progress broadcasts.
	 */
	public static final String SEND_INFO_ACTION = "mobi.zendanix.gamecenter.download.cor.SendDownloadInfoBroadcastReceiver";
	  
	private DownloadListener  listener;
	IntentFilter  intentFilter;
	
	public SendDownloadInfoBroadcastReceiver(Context context,DownloadListener listener){
		this.listener = listener;
		intentFilter = new IntentFilter();
		intentFilter.addAction(SEND_INFO_ACTION);
		context.registerReceiver(this, intentFilter);
	}
	
	public void unregisterReceiver(Context context){
		context.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadDebug.i("SendDownloadInfoBroadcastReceiver intent.getAction() ="+intent.getAction());
		if(intent.getAction().equals(SEND_INFO_ACTION)){
			DownloadInfo downloadInfo = (DownloadInfo)intent.getSerializableExtra("info");
			listener.onDownload(downloadInfo);
		}
	}

}
