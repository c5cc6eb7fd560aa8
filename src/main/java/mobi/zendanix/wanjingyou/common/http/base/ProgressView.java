package mobi.zendanix.wanjingyou.common.http.base;

/**
 * A wait indicator shown while a request runs and closed when it ends.
 */
public interface ProgressView {

	void show();

	void close();

	/**
	 * Views that can be cancelled by the user report it here; others keep no listener.
	 */
	default void setOnCanceledListener(OnCanceledListener onCanceledListener) {
	}

	/**
	 * Told when the user cancels the wait indicator.
	 */
	interface OnCanceledListener {
		void onCanceled(int code, String message);
	}
}
