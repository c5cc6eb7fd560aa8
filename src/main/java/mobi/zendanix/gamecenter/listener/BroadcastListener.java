package mobi.zendanix.gamecenter.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Receives a broadcast together with the Context it arrived on.
 */
public interface BroadcastListener {
    public default void solveBroadcast(Context context, Intent intent) { onReceive(context, intent); }
    // Older-version implementers name it onReceive; solveBroadcast reaches them through it.
    public default void onReceive(Context context, Intent intent) {}
    // A network that was lost is back (NotificatService's connectivity receiver).
    public default void onNetReconnect(Context context, Intent intent) {}
}
