/*
 * Shows the page that lists games for earning points. onCreate inflates the layout and sets the
 * title, then builds a GainAndPlayGainView and adds its view to the tank_layout container so that
 * it fills both directions. It calls load on that view only after the view is attached. onResume
 * and onPause pass the lifecycle to StatisticsAgent.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.ui.page.GainAndPlayGainView;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * 赚积分游戏列表Activity
 */
public class GainGameListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gain_game_list);
		setTitleText("赚积分列表");

		GainAndPlayGainView gainViews = new GainAndPlayGainView(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout tankLayout = (LinearLayout) findViewById(R.id.tank_layout);
		tankLayout.addView(gainViews.getView(), lParams);
		
		// load is called last, after the page view has been added to tank_layout.
		gainViews.load();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
}
