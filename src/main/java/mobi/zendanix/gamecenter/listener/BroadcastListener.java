package mobi.zendanix.gamecenter.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Receives a broadcast together with the Context it arrived on.
 */
public interface BroadcastListener {
    public void solveBroadcast(Context context, Intent intent);
}
