/*
 * Generic paging list: the same refresh-and-append cycle as a game list, but the data comes from a
 * DataLoader supplied by the caller. Each refresh with more data available and no load pending
 * calls loadData. The loader answers through a ResultCallback, and addData then merges the result,
 * notifies the adapter and ends the refresh.
 */
package mobi.zendanix.gamecenter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * 通用可分页ListView。
 * 
 * <p>
 * 该ListView是一个通用的分页性质的ListView，作为父类，让其子类可以大胆地专注于数据获取与视图呈现，而分页这件事情留给
 * PagableListView。其功能： <br/>
 * 1、在下拉到ListView底部时，自动加载新数据 <br/>
 * 2、回调机制
 * 
 * @param <T>
 *            需要分页数据的数据类型
 */
public class PagableListView<T> extends PullToRefreshListView {

	private ArrayList<T> contentList;
	private ContentGather<T> contentGather;
	private boolean loading = false;
	private BaseAdapter adapter;
	private DataLoader<T> dataLoader;

	private RefreshCallback refreshCallback;

	public PagableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 1.初始化ContentGather 2.为ListView添加监听器
	 */
	public void init() {
		contentGather = new ContentGather<T>();
		contentList = contentGather.getContentList();

		this.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {

				// Refused refreshes still call onRefreshComplete, so the header and footer do not
				// stay in the loading state.
				if (contentGather.ifHaveMore() && (loading == false))
					loadData();
				else
					onRefreshComplete();
			}
		});
	}

	/**
	 * 设置游戏列表刷新时所需要回调方法的接口
	 * 
	 * @param refreshDataCallback
	 */
	public void setRefreshDataCallback(RefreshCallback refreshDataCallback) {
		this.refreshCallback = refreshDataCallback;
	}

	/**
	 * 设置数据加载器
	 * 
	 * @param dataLoader
	 */
	public void setRefreshData(DataLoader<T> dataLoader) {
		// Must be set before the first load: loadData calls dataLoader without a null check.
		this.dataLoader = dataLoader;
	}

	/**
	 * 载入新数据
	 */
	public void loadData() {
		loading = true;

		ResultCallback<ContentGather<T>> returnData = new ResultCallback<ContentGather<T>>() {

			@Override
			public void onSuccess(int code, String message, ContentGather<T> object) {
				addData(object);
			}

			@Override
			public void onFailure(int code, String message) {
				loading = false;
				onRefreshComplete();
			}
		};

		// loading stays true until the loader calls onSuccess or onFailure, so a loader that never
		// answers blocks every later load.
		dataLoader.load(returnData, contentGather);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	private void addData(ContentGather<T> gatherTemp) {
		loading = false;
		// The flag is cleared before the merge, so callbacks below that start another refresh are
		// allowed through.
		contentGather.addData(gatherTemp);

		if (adapter != null)
			adapter.notifyDataSetChanged();

		onRefreshComplete();

		if (refreshCallback != null)
			refreshCallback.onRefreshed();

		// When the gather reports no more data, the footer is removed for good.
		if (!contentGather.ifHaveMore())
			hideFooter();
	}

	/**
	 * 获取本ListView中的数据列表
	 */
	public ArrayList<T> getContentList() {
		return contentList;
	}

	/**
	 * 获取本ListView中的数据集合
	 */
	public ContentGather<T> getContentGather() {
		return contentGather;
	}

	/**
	 * 清除本组件中已获取的数据
	 */
	public void clearData() {
		contentGather.clearData();
	}

	/**
	 * Supplies pages: given the current gather, it fetches the next data and reports it through
	 * the callback.
	 */
	public interface DataLoader<T> {

		public void load(ResultCallback<ContentGather<T>> returnData,
				ContentGather<T> contentGather);
	}
}
