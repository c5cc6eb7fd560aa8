package mobi.zendanix.wanjingyou.common.listener;

/**
 * Listener a pager (ImagePagetDialog) is given for its pages. Its holder does not call it yet.
 */
public interface PageListener {
}
