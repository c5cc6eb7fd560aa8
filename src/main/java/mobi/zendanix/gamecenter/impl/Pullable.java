package mobi.zendanix.gamecenter.impl;

/**
 * Content of a PullToRefreshLayout: tells whether it is at its top, so a downward drag pulls the
 * header out instead of scrolling the content.
 */
public interface Pullable {

	boolean canPullDown();
}
