/*
 * Lists installed games that have updates, using InstalledAppManager's update list, and shows an
 * empty-state notice when that list is empty. onReceive reacts to the game-state refresh
 * broadcast. A non-zero event_child re-checks the empty panel, and the update-removed event also
 * redraws the list. After that, an appId extra refreshes just that row; without one, every row is
 * redrawn.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.adapter.UpdateGameAdapter;
import mobi.zendanix.gamecenter.app.InstalledAppManager;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;

public class UpdateGameActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView updateListView;
	private UpdateGameAdapter updateAdapter;
	
	private RelativeLayout nothingLayout;
	private Button gotoProposeButton;
	private TextView nothingNoticeText;

	/**
	 * Holds the InstalledAppManager from getInstance, which supplies getUpdateList.
	 */
	private InstalledAppManager updateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewSource = StatisticsConstant.otherPage;
		
		setContentView(R.layout.activity_mygame_update);
		setTitleText("游戏更新");
		init();
	}

	private void init() {
		updateManager = InstalledAppManager.getInstance(this);
		nothingLayout = (RelativeLayout) findViewById(R.id.nothing_layout);
		gotoProposeButton = (Button) findViewById(R.id.goto_propose_btn);
		// The shared empty-state button is hidden; only the notice text is shown.
		gotoProposeButton.setVisibility(View.GONE);
		nothingNoticeText = (TextView) findViewById(R.id.nothing_notice_text);
		nothingNoticeText.setText("没有游戏需要更新");
		updateListView = (ListView) findViewById(R.id.update_game_list);
		updateAdapter = new UpdateGameAdapter(this,
				updateManager.getUpdateList(),
				R.layout.mygame_updategame_list_item);
		updateListView.setAdapter(updateAdapter);
		updateEmptyView();
	}
	
	/**
	 * A zero-size update list shows nothingLayout; any other size hides it.
	 */
	public void updateEmptyView(){
		if(updateManager.getUpdateList().size() == 0){
			nothingLayout.setVisibility(View.VISIBLE);
		}else{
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
		if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {// 游戏数据管理，状态刷新
			int eventChild = intent.getIntExtra("event_child",0);
			if (eventChild != 0) {
				// 31: an update task was removed
				if (eventChild == 31) {
					updateAdapter.notifyDataSetChanged();
				} 
				updateEmptyView();
			}
			// Runs for every refresh broadcast, even when event_child is 0, so a removal event
			// without an appId extra calls notifyDataSetChanged twice.
			int appId = intent.getIntExtra("appId", 0);
			if(appId != 0){
				// A non-zero appId limits the redraw to that app's row through refreshItem.
				updateAdapter.refreshItem(appId);
			} else {
				updateAdapter.notifyDataSetChanged();
			}
		}
	}
}
