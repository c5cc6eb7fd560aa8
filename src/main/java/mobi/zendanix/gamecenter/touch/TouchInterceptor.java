package mobi.zendanix.gamecenter.touch;

import android.view.MotionEvent;

/**
 * Decides whether a horizontal drag belongs to the page (true) rather than to the sliding panel
 * around it. moveDirect is ContentView.DIRECTION_LEFT or DIRECTION_RIGHT.
 */
public interface TouchInterceptor {
	boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect);
}
