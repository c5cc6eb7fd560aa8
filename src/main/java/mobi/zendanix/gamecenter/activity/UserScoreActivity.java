/*
 * Shows the user's points with four entry points to related screens. onCreate sets the statistics
 * source before initView, because every navigation call in onClick passes viewSource along for
 * tracking. The activity listens to its own buttons and dispatches by comparing the clicked view
 * against the stored references.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper.OnHelperClickListener;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;

/**
 * 用户积分
 *
 */
public class UserScoreActivity extends BaseActivity implements
		OnClickListener, OnHelperClickListener {
	
	private TextView scoreView;
	private Button exchangeView;
	private Button getScoreView;
	private TextView scoreDetailView;
	private TextView explainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_score);
		initBaseActivityTitle("我的积分");
		
		// Must be set before any click can occur, since each AppHelper call forwards this value.
		viewSource = StatisticsConstant.userScorePage;
		initView();
	}
	
	private void initView(){
		scoreView = (TextView)findViewById(R.id.score);
		exchangeView = (Button)findViewById(R.id.exchange);
		getScoreView = (Button)findViewById(R.id.get_score);
		scoreDetailView = (TextView)findViewById(R.id.score_detail);
		explainView =  (TextView)findViewById(R.id.explain);
		
		exchangeView.setOnClickListener(this);
		getScoreView.setOnClickListener(this);
		scoreDetailView.setOnClickListener(this);
		explainView.setOnClickListener(this);
		
		// The score text is set only when the SDK has user info; otherwise the layout's own text
		// stays.
		if (GameSDK.getInstance().getUserInfo() != null)
			scoreView.setText(GameSDK.getInstance().getUserInfo().getScore()
					+ "");
	}
	
	@Override
	public void OnClick(ViewHelper viewHelper, View view) {
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, so each branch works only for views bound in initView.
		if(v == exchangeView){
			AppHelper.showWebScoreActivity(this,viewSource);
		}else if (v==getScoreView) {
			AppHelper.showUserTaskWebActivity(this, viewSource);
		}else if(v==scoreDetailView){
			AppHelper.showUserScoreRecordActivity(this,viewSource);
		}else if(v==explainView){
			AppHelper.showScoreExplainActivity(this, viewSource);
		}
	}

}
