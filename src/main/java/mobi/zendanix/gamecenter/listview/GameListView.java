/*
 * Pull-to-refresh list of games that pages data in through HttpDataHelper. init creates the
 * ContentGather and installs a refresh listener. When more data exists and no request is pending,
 * each refresh calls loadData, whose callback either appends the result through addData or resets
 * the header. The loading flag, contentGather and the adapter kept by setAdapter are the state
 * these steps share.
 */
package mobi.zendanix.gamecenter.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Map;

import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 通用游戏列表组件，用于展示各种游戏列表，客户可以利用本视图与BaseAdapter构建出不同的游戏列表.
 * 
 */
public class GameListView extends PullToRefreshListView {

	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;

	private ArrayList<GameInfo> gameList;// 本ListView中的游戏列表

	// 与服务交互相关
	private Context mContext;// 上下文
	private Map<String, Object> params;// 请求参数
	private ContentGather<GameInfo> contentGather;// 本ListView中与gameList实际对应的
													// ContentGather
	private boolean loading = false;
	private BaseAdapter adapter;
	private RefreshCallback refreshCallback;// 游戏列表刷新时所需要回调方法的接口

	public GameListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public GameListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * 1.初始化ContentGather<GameInfo> 2.为ListView添加监听器
	 */
	public void init() {
		contentGather = new ContentGather<GameInfo>();
		gameList = contentGather.getContentList();

		this.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {

				// The loading check blocks a second request while one is pending; every other case
				// still calls onRefreshComplete so the header and footer return to idle.
				if (contentGather.ifHaveMore() && (loading == false))
					loadData();
				else
					onRefreshComplete();
			}
		});
	}

	/**
	 * 设置请求服务器的请求参数
	 * 
	 * @param params
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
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
	 * 载入新数据
	 */
	public void loadData() {
		// Set before the request, so refreshes that arrive before the reply are refused.
		loading = true;

		ResultCallback<ContentGather<GameInfo>> returnData = new ResultCallback<ContentGather<GameInfo>>() {

			@Override
			public void onSuccess(int code, String message, ContentGather<GameInfo> object) {
				addData(object);
			}

			@Override
			public void onFailure(int code, String message) {
				// A failure keeps the items already gathered and only clears the flag, so the next
				// refresh can retry.
				loading = false;
				onRefreshComplete();
			}
		};

		HttpDataHelper dataHelper = HttpDataHelper.getInstance(mContext);
		dataHelper.loadGameList(mContext, contentGather, params, returnData);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Kept so addData can tell it that items were appended.
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	private void addData(ContentGather<GameInfo> gameListTemp) {
		// Cleared first, so a refresh started by any of the calls below is not refused.
		loading = false;
		contentGather.addData(gameListTemp);

		if (adapter != null)
			adapter.notifyDataSetChanged();

		onRefreshComplete();

		if (refreshCallback != null)
			refreshCallback.onRefreshed();

		// Once no more data is reported, the footer is removed and later scrolls to the bottom
		// show no loading row.
		if (!contentGather.ifHaveMore())
			hideFooter();
	}

	/**
	 * 获取本ListView中的游戏列表
	 */
	public ArrayList<GameInfo> getGameList() {
		return gameList;
	}

	/**
	 * 清除本组件中已获取的数据
	 */
	public void clearData() {
		// The adapter is not notified here.
		contentGather.clearData();
	}
}
