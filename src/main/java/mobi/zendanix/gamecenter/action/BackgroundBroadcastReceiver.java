/*
 * Broadcast receiver whose onReceive has an empty body, so any broadcast delivered to it is
 * accepted and then ignored.
 */
package mobi.zendanix.gamecenter.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 后台广播
 * 
 */
public class BackgroundBroadcastReceiver extends BroadcastReceiver{
    public BackgroundBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        
       
    }
}
