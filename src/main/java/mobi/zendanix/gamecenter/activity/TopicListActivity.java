/*
 * Shows a paged list of game topics. onCreate binds the list view, then gives it a data loader
 * that fetches pages through HttpDataHelper and an adapter that reads the list's own content list.
 * It then starts the first load. Resume and pause report to StatisticsAgent, and each resume also
 * marks a page start under a fixed name.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.adapter.TopicListAdapter;
import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class TopicListActivity extends BaseActivity {
	private PagableListView<TopicInfo> topicListView;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page name reported to StatisticsAgent.onPageStart on each resume.
		this.title = "topic_gamelist";
		setContentView(R.layout.activity_topic_list);
		initTitleBar("游戏专题");
		initViews();
		// 初始化列表
		setupList();
	}
	
	private void initViews(){
		// Unchecked cast: the layout must hold a PagableListView at this id.
		topicListView = (PagableListView<TopicInfo>)findViewById(R.id.topic_listview);
		topicListView.setFocusable(false);
	}
	
	private void setupList() {
		// 设置列表数据来源回调
		PagableListView.DataLoader<TopicInfo> refreshDataExecute = new PagableListView.DataLoader<TopicInfo>() {
			@Override
			public void load(ResultCallback<ContentGather<TopicInfo>> returnData,
					ContentGather<TopicInfo> contentGather) {
				HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(TopicListActivity.this);
				httpDataHelper.loadContent(TopicListActivity.this, contentGather, returnData);				
			}
		};
		
		// 设置列表Adapter
		TopicListAdapter topicListAdapter = new TopicListAdapter(this,topicListView.getContentList(),StatisticsConstant.gameTopicPage);
		topicListView.setAdapter(topicListAdapter);
		topicListView.setRefreshData(refreshDataExecute);
		// The refresh callback is empty, so finishing a refresh triggers nothing extra here.
		topicListView.setRefreshDataCallback(new RefreshCallback() {
			@Override
			public void onRefreshed() {				
			}
		});
		// Loading starts only after the loader and adapter are set, since the list needs both to
		// fetch and show data.
		topicListView.loadData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
		StatisticsAgent.onPageStart(this, title);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
}
