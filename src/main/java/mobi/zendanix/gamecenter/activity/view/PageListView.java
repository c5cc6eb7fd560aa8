/*
 * A ListView with a "loading more" footer. It requests the next page when scrolling stops on the
 * last row, and drops the footer once every page is loaded. Scroll events go first to an optional
 * OnPagerScrollListener and are then checked for paging. The owner answers each loadMore with
 * loadFinish, passing the page it loaded, or with loadError. Both clear the isLoad flag, which
 * blocks a second request while one is pending.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class PageListView extends ListView implements AbsListView.OnScrollListener {
	private int totalSize = 0;// 总记录
	private int page = 1;// 当前的页数
	private int size = 15;// 当前的页大小
	private int totalPage = 1;// 总页数
	/**
	 * True from a loadMore call until the matching loadFinish or loadError.
	 */
	private boolean isLoad = false;

	private TextView moreView;
	private PageInterface pageInterface;
	private OnPagerScrollListener onPagerScrollListener;

	public PageListView(Context context) {
		super(context);
		init();
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public PageListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init() {
		setOnScrollListener(this);

		moreView = new TextView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(getContext(), 48));

		moreView.setTextSize(14);
		moreView.setText("正在加载更多...");
		moreView.setTextColor(Color.GRAY);
		moreView.setGravity(Gravity.CENTER);
		moreView.setLayoutParams(layoutParams);

		// Added in the constructor, before any adapter is set. While attached it is the last row,
		// so reaching the end of the list means the footer is in view.
		addFooterView(moreView);
	}

	/**
	 * 加载完成，将加载的结果传递过来
	 * 
	 * @param page
	 * @param totalSize
	 * @param size
	 */
	public void loadFinish(int page, int totalSize, int size) {
		// size must be positive, or the modulo below throws ArithmeticException.
		this.totalSize = totalSize;
		this.size = size;

		// Rounds up the page count: totalSize 30 with size 15 gives 2 pages, and 31 gives 3.
		this.totalPage 	= 	(totalSize % size) == 0 ? 
							(totalSize / size)		:
							(totalSize / size + 1);// 当前传递的值，只是以总的条数算出来的页数

		// The next page is one past the page just loaded, taken from the argument rather than from
		// the stored counter.
		this.page = page+1;
		DebugSetting.toLog("totalSize:" + totalSize + " page:" + this.page
				+ " totalPage:" + totalPage);

		isLoad = false;

		// Example: after page 2 of 2 loads, page becomes 3, which is past totalPage, so the footer
		// is removed and no further requests are made.
		if(totalPage < this.page && getFooterViewsCount() > 0){
			removeFooterView(moreView);
		}
	}

	/**
	 * 服务器加载失败
	 */
	public void loadError(int code, String message) {
		ToastUtil.showShortToast(getContext(), code + ":" + message);

		isLoad = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The forwarded listener sees each state change before the paging check.
		if (onPagerScrollListener != null) {
			onPagerScrollListener.onScrollStateChanged(view, scrollState);
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动时候
			if (view.getCount() > 0 && // 默认列表显示的条数
					view.getLastVisiblePosition() == view.getCount() - 1) { // 当前显示的条目是最后
				if (totalPage >= page && pageInterface != null && !isLoad) {
					pageInterface.loadMore(page, size);

					isLoad = true;
				}

				// Also removes the footer here, for the case where every page is already loaded
				// when the user reaches the end.
				if(totalPage < page && getFooterViewsCount() > 0){
					removeFooterView(moreView);
				}
			}
		}
	}

	/**
	 * Removes the footer only for lists with no pageInterface. Such lists never load more pages,
	 * so they would otherwise keep showing it.
	 */
	public void removeFooterView(){
		if(getFooterViewsCount() > 0 && pageInterface == null){
			removeFooterView(moreView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pure forwarding; paging is decided only in onScrollStateChanged.
		if (onPagerScrollListener != null) {
			onPagerScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 页加载接口
	 */
	public interface PageInterface {
		public void loadMore(int page, int size);
	}

	public void setPageInterface(PageInterface pageInterface) {
		this.pageInterface = pageInterface;
	}

	public interface OnPagerScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	public void setOnPagerScrollListener(
			OnPagerScrollListener onPagerScrollListener) {
		this.onPagerScrollListener = onPagerScrollListener;
	}
}
