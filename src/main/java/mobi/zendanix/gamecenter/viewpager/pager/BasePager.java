/*
 * Base for every pager. It owns a vertical root LinearLayout holding a wait view, the inflated
 * content view and, when needed, a tips view, and showView keeps one of them visible. The
 * constructor shows the wait view, then inflates the layout, wrapping it in a swipe layout when
 * isRefresh is true. Data loads only later: once through dynamicLoad, again on a swipe through
 * onRefresh, or from the error button through refreshListener. Subclasses end each load with
 * stopWait or dataException, plus stopRefresh.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.viewpager.MainSwipeRefreshLayout;
import mobi.zendanix.gamecenter.activity.view.helper.NoneTipsViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.WaitLoadingViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.helper.PageTipsManager;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

/**
 * 父类表单
 * 
 */
public class BasePager implements BasePagerInterFace, DownloadListener, ViewHelper.OnHelperClickListener, SwipeRefreshLayout.OnRefreshListener {

	protected View view;
	protected LinearLayout rootLayout;
	private int rid;
	protected WaitLoadingViewHelper waitHelper;
	protected NoneTipsViewHelper tipsHelper;
	protected Context context;
	protected ViewSource viewSource;

	/**
	 * 刷新状态
	 * */
	protected boolean isRefresh = false;

	/**
	 * 是否是第一次被加载
	 * */
	protected boolean ifPageLoad = false;

	/**
	 * 数据是否加载
	 * */
	protected boolean ifDataLoad = false;
	/**
	 * Non-null only when the pager was built with isRefresh true, which is why stopRefresh and
	 * dynamicLoadView check it.
	 */
	protected SwipeRefreshLayout swipeRefreshLayout;

	public BasePager(Context context, int rid, boolean isRefresh, ViewSource viewSource) {

		this.context = context;
		this.viewSource = viewSource;
		this.rid = rid;
		// isRefresh first decides whether dynamicLoadView wraps the content in a swipe layout;
		// afterwards onRefresh and stopRefresh reuse it as the refreshing state.
		this.isRefresh = isRefresh;
		rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootParams);
		// The wait view is added before the content view, so it is rootLayout's first child and
		// stays shown until stopWait.
		startWait();
		dynamicLoadView();

	}

	public BasePager(Context context, int rid, ViewSource viewSource) {

		this(context, rid, false, viewSource);

	}

	private void dynamicLoadView() {
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater lf = LayoutInflater.from(context);
		View viewT = lf.inflate(rid, null);

		if (!isRefresh)
			view = viewT;
		else {
			swipeRefreshLayout = new MainSwipeRefreshLayout(context);
			swipeRefreshLayout.addView(viewT);
			view = swipeRefreshLayout;
		}

		rootLayout.addView(view, rootParams);
		// initView runs here, inside the constructor, so fields a subclass assigns in its own
		// constructor, such as id, sort and type in ClassifyGameListPager, still hold default
		// values while it runs.
		initView();
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
			swipeRefreshLayout.setColorSchemeResources(R.color.base_color);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void dynamicLoad() {
		// ifPageLoad makes repeated calls run initData only once; later loads come from onRefresh
		// or the retry button instead.
		if (ifPageLoad == false) {
			ifPageLoad = true;
			initData();
		}
	}

	public void beforeInitView() {

	}

	public void afterInitView() {

	}

	@Override
	public void startRefresh() {

	}

	@Override
	public void stopRefresh() {
		// Clears the refreshing state set by onRefresh and hides the spinner when a swipe layout
		// exists.
		isRefresh = false;
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);

	}

	/**
	 * 获取View
	 * 
	 * @return
	 */
	public View getView() {
		return rootLayout;
	}

	private void showView(View view) {
		// Hides every child and then shows only the one passed in; a view that is not a child
		// leaves them all hidden.
		for (int i = 0; i < rootLayout.getChildCount(); i++) {
			View childView = rootLayout.getChildAt(i);
			childView.setVisibility(View.GONE);
			if (view == childView)
				childView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换到view
	 */
	public void stopWait() {
		if (view != null)
			showView(view);
	}

	public void startWait() {
		// Created and added only on the first call; later calls just restart the animation and
		// show it again.
		if (waitHelper == null) {
			waitHelper = new WaitLoadingViewHelper(context);
			rootLayout.addView(waitHelper.getView(), LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		waitHelper.startAnimation();
		showView(waitHelper.getView());
	}

	public void noneData(String tips, String buttonText) {
		// Uses the same lazy pattern as startWait and registers this pager as the click listener;
		// OnClick does nothing here unless a subclass overrides it.
		if (tipsHelper == null) {
			tipsHelper = new NoneTipsViewHelper(context);
			rootLayout.addView(tipsHelper.getView(),
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tipsHelper.setOnHelperClickListener(this);
		}
		tipsHelper.setData(tips, buttonText);
		tipsHelper.reOnClick();
		showView(tipsHelper.getView());
	}

	public void noneData(int tipsType, String buttonText) {
		String tips = PageTipsManager.getInstance(context)
				.getPageTips(tipsType);
		noneData(tips, buttonText);
	}

	public void noneData(String tips) {
		noneData(tips, null);
	}

	public void noneData(int tipsType) {
		String tips = PageTipsManager.getInstance(context)
				.getPageTips(tipsType);
		noneData(tips);
	}

	private View.OnClickListener refreshListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry from the error view: shows the wait view and reruns initData directly,
			// bypassing dynamicLoad's once-only guard.
			startWait();
			initData();
		}
	};

	public void dataException() {
		noneData("数据加载失败，请检查网络后重试", "点击刷新");
		if (tipsHelper != null) {
			tipsHelper.button.setOnClickListener(refreshListener);
			tipsHelper.errorData();
		}
	}

	// 监听控件点击事件
	@Override
	public void OnClick(ViewHelper viewHelper, View v) {

	}

	@Override
	public void onDownload(DownloadInfo downloadInfo) {

	}

	@Override
	public void onRefresh() {
		// Marks the pager as refreshing and reloads; the subclass's load callback ends the spinner
		// through stopRefresh.
		isRefresh = true;
		initData();
	}

}
