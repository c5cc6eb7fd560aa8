/*
 * ListView with a hidden header and a loading footer that calls a refresh listener whenever
 * scrolling stops with the last row visible. init builds the arrow animations, measures the header
 * so a negative top padding equal to its height can hide it, and adds the hidden footer and the
 * header. refresh shows the header and footer and then notifies the RefreshListener. Whoever owns
 * that listener ends the cycle with onRefreshComplete, which hides them again. state is private
 * and set only by refresh and onRefreshComplete; updateHeaderView draws from it.
 */
package mobi.zendanix.gamecenter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.wanjingyou.R;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int DONE = 3;

	private static final String TAG = "PullToRefreshListView";

	public RefreshListener refreshListener;

	/** 下方箭头 */
	private ImageView arrowImageView;
	/** 头部高度 */
	private int headerHeight;
	/** 头部宽度 */
	private int headerWidth;
	private int headerPaddingTop;
	/** head内嵌套的顶部视图容器 */
	private LinearLayout headerView;

	// 列表底部 更多
	private View footerView;

	private int firstVisibleItem;
	private int scrollState;
	private boolean isRefreshable;

	/** 箭头向上动画 **/
	private RotateAnimation rotateUpAnimation;
	/** 箭头向下动画 **/
	private RotateAnimation rotateDownAnimation;

	private int startY;
	private int state;
	private boolean isFlipped;

	private LayoutInflater inflater;
	private TextView tipsTextView;

	private TextView lastUpdatedTextView;

	private ProgressBar progressBar;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The arrow turns 180 degrees about its centre in 100 ms and stays turned;
		// rotateDownAnimation turns it back the same way.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(100);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(100);
		rotateDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.lib_pull_to_refresh_head, null);

		arrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// Saved before the padding is changed below, so STATE_REFRESHING can restore the layout's
		// own top padding.
		headerPaddingTop = headerView.getPaddingTop();

		// Measured off-screen here because the header is not yet attached, and its height is
		// needed to hide it.
		measureView(headerView);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A top padding of minus the header height pushes it fully above the list; e.g. a 120 px
		// header gets padding -120.
		headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1,
				headerView.getPaddingRight(), headerView.getPaddingBottom());

		headerView.invalidate();

		// footer
		footerView = inflater.inflate(R.layout.lib_list_footer, null);
		footerView.setVisibility(View.GONE);
		// Footer and header are added in the constructor, before any adapter can be set.
		addFooterView(footerView);

		// view
		addHeaderView(headerView);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:

					// 已经移动到ListView底端
					if (getLastVisiblePosition() == (getCount() - 1)) {
						refresh();
					}

					// 已经移动到ListView头部
					if (getFirstVisiblePosition() == 0) {
					}
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		setVerticalFadingEdgeEnabled(false);
	}

	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the values given to this object; the loading trigger goes through the
		// listener registered in init.
		firstVisibleItem = firstVisiableItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	private void updateHeaderView() {
		switch (state) {
		case STATE_NORMAL:
			tipsTextView.setVisibility(View.GONE);
			lastUpdatedTextView.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(GONE);
			// The arrow is turned back only if an earlier flip left it turned.
			if (isFlipped) {
				isFlipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
			}
			tipsTextView.setText("下拉可刷新");
			break;
		case STATE_RELEASE:
			arrowImageView.setVisibility(GONE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.GONE);
			lastUpdatedTextView.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText("松开可刷新");
			break;
		case STATE_REFRESHING:

			System.out.println("刷新REFRESHING-TopPad：" + headerPaddingTop);
			// Restoring the saved top padding brings the header fully into view while loading.
			headerView
					.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
			headerView.invalidate();

			if (footerView != null)
				footerView.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("加载中...");
			lastUpdatedTextView.setVisibility(View.GONE);
			break;
		case DONE:
			// The same negative padding as in init hides the header again.
			headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1,
					headerView.getPaddingRight(), headerView.getPaddingBottom());
			headerView.invalidate();
			
			if (footerView != null)
			footerView.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText("下拉可以刷新");
			lastUpdatedTextView.setVisibility(View.GONE);
			break;
		}
	}

	public void refresh() {
		// State and header change before the listener runs, because the listener may call
		// onRefreshComplete at once; in the other order REFRESHING would overwrite DONE and leave
		// the header showing.
		state = STATE_REFRESHING;
		updateHeaderView();
		notifyRefresh();
	}

	/**
	 * 刷新监听接口
	 */
	public interface RefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setLastUpdated(String update) {
		lastUpdatedTextView.setText(update);
		// Setting the time also ends any refresh and moves the header to DONE.
		onRefreshComplete();
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		state = DONE;
		updateHeaderView();
	}

	private void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view inflated without a parent may have no LayoutParams, so full width and
		// wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; wrap or match values are measured
		// UNSPECIFIED, so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void hideFooter() {
		// Removes the footer from the list rather than hiding it, so it stays off screen even
		// though updateHeaderView still sets its visibility.
		if (footerView != null)
			removeFooterView(footerView);
	}
}
