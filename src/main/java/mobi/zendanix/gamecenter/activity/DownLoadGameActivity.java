/*
 * Shows the download manager's task list in a ListView and shows an empty-state panel when there
 * are no tasks. init hands the adapter the list from getDownloadTasks together with the manager,
 * then sets the panel's first visibility. Game-state refresh broadcasts drive later changes: any
 * non-zero event_child re-checks the panel, and the removal event also clears the adapter's scroll
 * flag and redraws. The scroll listener sets that flag on every scroll-state change.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.adapter.DownloadGameAdapter;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;

public class DownLoadGameActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView downloadListView;
	private DownloadGameAdapter downloadAdapter;

	private RelativeLayout nothingLayout;
	private Button gotoProposeButton;
	private TextView nothingNoticeText;

	private DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tags this page with StatisticsConstant.otherPage through the inherited viewSource field,
		// before the layout is built.
		viewSource = StatisticsConstant.otherPage;
		setContentView(R.layout.activity_mygame__download);
		setTitleText("游戏下载管理");
		init();
	}

	private void init() {
		downloadManager = DownloadManager.getInstance(this);
		nothingLayout = (RelativeLayout) findViewById(R.id.nothing_layout);
		gotoProposeButton = (Button) findViewById(R.id.goto_propose_btn);
		// The shared empty-state layout has a button that this screen hides, so only the notice
		// text shows.
		gotoProposeButton.setVisibility(View.GONE);
		nothingNoticeText = (TextView) findViewById(R.id.nothing_notice_text);
		nothingNoticeText.setText("当前无下载任务");
		downloadListView = (ListView) findViewById(R.id.download_listview);
		downloadAdapter = new DownloadGameAdapter(this,
				downloadManager.getDownloadTasks(),
				R.layout.mygame_download_list_item, downloadManager);
		downloadListView.setAdapter(downloadAdapter);
		// Any change of scroll state, including a return to idle, marks the adapter as scrolled;
		// onScroll does nothing.
		downloadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				downloadAdapter.setScrolled(true);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		updateEmptyView();
	}

	/**
	 * Public and called again from onReceive; a task count of zero shows nothingLayout, and any
	 * other count hides it.
	 */
	public void updateEmptyView() {
		if (downloadManager.getDownloadTasks().size() == 0) {
			nothingLayout.setVisibility(View.VISIBLE);
		} else {
			nothingLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
			int event_child = intent.getIntExtra("event_child",
					0);
			// event_child defaults to 0 when the extra is absent, and 0 leaves both the list and
			// the empty panel untouched.
			if (event_child != 0) {
				// 11: a download task was removed
				if (event_child == 11) {
					downloadAdapter.setScrolled(false);
					downloadAdapter.notifyDataSetChanged();
				} 
				// Runs for every non-zero child event, not only removals, so the panel follows the
				// current task count.
				updateEmptyView();
			}
		} 
	}

}
