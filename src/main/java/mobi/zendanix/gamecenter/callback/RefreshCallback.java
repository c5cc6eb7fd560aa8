package mobi.zendanix.gamecenter.callback;

/**
 * Told by a paging list (GameListView, PagableListView, PagingGridView) when a load has put its
 * data into the list.
 */
public interface RefreshCallback {

	void onRefreshed();
}
