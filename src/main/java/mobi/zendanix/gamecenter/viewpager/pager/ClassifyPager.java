/*
 * Category screen built from two requests to getGameClassifyData. The type 1 request fills up to
 * six icon slots in a list header, and the type 2 request fills the list below. Each successful
 * response calls addTimes, and only when both have arrived does the content replace the wait view
 * and the spinner stop. initData resets the counter, so a refresh again waits for both requests.
 * Either request failing shows the error tips, and tapping a header slot opens the game list for
 * the matching type 1 entry.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ImageTextViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.adapter.ClassifyListAdapter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 分类表单
 * 
 */
public class ClassifyPager extends BasePager implements ViewHelper.OnHelperClickListener {

	private ListView listView;
	private List<ImageTextViewHelper> helperList;
	private ClassifyListAdapter adapter;
	private List<GameClassifyInfo> datas;
	/**
	 * Entries from the type 1 request, in the same order as helperList, so a slot index maps
	 * directly to an entry.
	 */
	private List<GameClassifyInfo> modeDatas;
	private View headView;

	public ClassifyPager(Context context) {
		super(context, R.layout.pager_common_list_view,true, StatisticsConstant.classifyPage);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {

		// Spacing for the transparent divider, taken from layout_margin, already in pixels.
		int padding = context.getResources()
				.getDimensionPixelSize(R.dimen.layout_margin);

		listView = (ListView) view.findViewById(R.id.list_view);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Header holding the six icon slots; it stays hidden until a type 1 response has at least
		// one entry.
		headView = inflater.inflate(R.layout.activity_classify_header, null);
		listView.addHeaderView(headView);
		// 透明分隔线
		listView.setDivider(new ColorDrawable(0x00FFFFFF));
		listView.setDividerHeight(padding);

		helperList = new ArrayList<ImageTextViewHelper>();
		// The slots are built in a fixed order, and OnClick relies on that order to map a tapped
		// helper to modeDatas by index.
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_1, 0));
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_2, 1));
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_3, 2));
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_4, 3));
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_5, 4));
		helperList.add(new ImageTextViewHelper(headView, R.id.i_classify_6, 5));
		headView.setVisibility(View.GONE);
		for (int i = 0; i < helperList.size(); i++) {
			ImageTextViewHelper helper = helperList.get(i);
			helper.getView().setVisibility(View.GONE);
			helper.setOnHelperClickListener(this);
		}

		datas = new ArrayList<>();
		adapter = new ClassifyListAdapter(context, datas, viewSource);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		times = 0;
		getData();
	}

	/**
	 * Counts successful responses since the last initData.
	 */
	int times = 0;

	private void addTimes() {
		times++;
		// Compares against 2, one per request; any further success before the next reset no longer
		// matches and does nothing.
		if (times == 2) {
			stopWait();
			stopRefresh();
		}
	}

	private void getData() {
		// The two requests run independently and may complete in either order; addTimes acts only
		// once both have succeeded.
		HttpHelper.getGameClassifyData(context, 1,
				new HttpCallback<ListState<GameClassifyInfo>>() {

					@Override
					public void onSuccess(ListState<GameClassifyInfo> state) {
						if (state.getCode() == 0) {

							modeDatas = state.getList();
							headView.setVisibility(modeDatas.size() > 0 ? View.VISIBLE : View.GONE);
							for (int i = 0; i < helperList.size(); i++) {
								ImageTextViewHelper helper = helperList.get(i);
								// Slots beyond the number of returned entries are hidden.
								// For example, 4 entries fill slots 0 to 3.
								if (i < state.getList().size()) {
									helper.setDatas(state.getList().get(i)
											.getName(),state.getList().get(i)
											.getIconUrl());
									helper.getView()
											.setVisibility(View.VISIBLE);
								} else {
									helper.getView().setVisibility(View.GONE);
								}
							}

							addTimes();

						} else {
							onFailure(state.getCode(), state.getMessage());
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						dataException();
					}
				});

		HttpHelper.getGameClassifyData(context, 2,
				new HttpCallback<ListState<GameClassifyInfo>>() {

					@Override
					public void onSuccess(ListState<GameClassifyInfo> state) {
						if (state.getCode() == 0) {
							// Replaces the whole list, so a refresh does not duplicate entries.
							datas.clear();
							datas.addAll(state.getList());
							adapter.notifyDataSetChanged();
							addTimes();
						} else {
							onFailure(state.getCode(), state.getMessage());
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						dataException();
					}
				});
	}

	@Override
	public void OnClick(ViewHelper viewHelper, View v) {
		for (int i = 0; i < helperList.size(); i++) {
			if (viewHelper == helperList.get(i)) {
				// Only a slot with an entry at the same index opens a list, passing that entry and
				// this page's viewSource.
				if (i < modeDatas.size()) {
					DebugSetting.toLog(modeDatas.get(i).getName());
					AppHelper.showClassityHeaderGameListActivity(context,
							modeDatas.get(i), viewSource);
				}
			}
		}
	}

}
