/*
 * A GridView that asks for the next page of data when scrolling stops with the last item visible.
 * It calls PageInterface.loadMore(page, size) only while no load is pending: the flag is set
 * before the call and cleared by loadFinish or loadError, which the owner must call when the
 * request ends. loadFinish recomputes the page count from the total and moves to the next page, so
 * requests stop once page passes totalPage.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class PageGridView extends GridView implements AbsListView.OnScrollListener {
	private int totalSize = 0;// 总记录
	private int page = 1;// 当前的页数
	private int size = 15;// 当前的页大小
	private int totalPage = 1;// 总页数
	private boolean loading = false;// 是否正在加载

	private TextView moreView;
	private PageInterface pageInterface;

	public PageGridView(Context context) {
		super(context);
		init();
	}

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public PageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init() {
		this.setOnScrollListener(this);

		moreView = new TextView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(getContext(), 48));

		moreView.setTextSize(14);
		moreView.setText("正在加载更多...");
		moreView.setTextColor(Color.GRAY);
		moreView.setGravity(Gravity.CENTER);
		moreView.setLayoutParams(layoutParams);
	}

	/**
	 * 加载完成，将加载的结果传递过来
	 * 
	 * @param totalSize
	 * @param size
	 */
	public void loadFinish(int totalSize, int size) {
		// size must be positive, or the modulo below throws ArithmeticException.
		this.totalSize = totalSize;
		this.size = size;
		this.loading = false;

		// Rounds up: totalSize 32 with size 15 gives 32 / 15 + 1 = 3 pages, while 30 gives exactly
		// 2.
		this.totalPage = (totalSize % size) == 0 ? (totalSize / size)
				: (totalSize / size + 1);// 当前传递的值，只是以总的条数算出来的页数

		// Moves forward one page whatever page was loaded, so each loadFinish must answer exactly
		// one loadMore.
		this.page++;
		DebugSetting.toLog("totalSize:" + totalSize + " page:" + page
				+ " totalPage:" + totalPage);
	}

	/**
	 * 服务器加载失败
	 */
	public void loadError() {
		// Clears the flag without moving to the next page, so the next stop at the end asks for
		// the same page again.
		this.loading = false;
		ToastUtil.showShortToast(getContext(), "数据加载失败！");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动时候
			if (view.getCount() > 0 && // 默认列表显示的条数
					view.getLastVisiblePosition() == view.getCount() - 1) { // 当前显示的条目是最后
				// The starting values (page 1, totalPage 1) let the first stop at the end request
				// page 1; with no pageInterface set, no page is ever requested.
				if (!loading && totalPage >= page && pageInterface != null) {
					loading = true;
					pageInterface.loadMore(page, size);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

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
}
