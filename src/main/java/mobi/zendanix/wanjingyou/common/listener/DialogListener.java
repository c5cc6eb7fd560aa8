package mobi.zendanix.wanjingyou.common.listener;

/**
 * Told which way the user closed a confirm dialog.
 */
public interface DialogListener {

	void onConfirm();

	void onCancel();
}
