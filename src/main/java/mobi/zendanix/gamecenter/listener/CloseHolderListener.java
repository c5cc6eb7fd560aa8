package mobi.zendanix.gamecenter.listener;

/**
 * The holder (a dialog) that shows a view and can be closed from it.
 */
public interface CloseHolderListener {
}
