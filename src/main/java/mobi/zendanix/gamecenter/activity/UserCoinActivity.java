/*
 * Shows the user's coin balance from GameCenter's user info, read once in initView. One of three
 * taps starts the check-and-pay flow through WanjingyouPay. The other two open the coin
 * explanation and coin detail screens, each passed viewSource.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;

public class UserCoinActivity extends BaseActivity implements View.OnClickListener {

	private TextView btnTextView;
	private TextView coinView;
	private Button payView;
	private TextView explainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_coin);
		this.initBaseActivityTitle("我的万游币");

		// Set before initView; it is the source tag passed on to the explanation and detail
		// screens.
		viewSource = StatisticsConstant.userCoin;

		initView();
	}

	private void initView() {
		btnTextView = (TextView) findViewById(R.id.btn_text);
		coinView = (TextView) findViewById(R.id.coin);
		payView = (Button) findViewById(R.id.pay);
		explainView = (TextView) findViewById(R.id.explain);

		btnTextView.setOnClickListener(this);
		payView.setOnClickListener(this);
		explainView.setOnClickListener(this);

		UserInfo userInfo = GameCenter.getInstance(this).getUserInfo();
		// Set only at creation, so the balance does not update when returning from the pay flow.
		coinView.setText("" + userInfo.getCoin());
	}

	@Override
	public void onClick(View v) {

		// Matches by view reference, not id; each view compared here is one of the three given
		// this listener in initView.
		if (v == payView) {
			UserInfo userInfo = GameCenter.getInstance(this).getUserInfo();
			new WanjingyouPay().sdkPayWithCheck(UserCoinActivity.this, userInfo);
		} else if (v == explainView) {
			AppHelper.showCoinExplainActivity(this, viewSource);
		} else if (v == btnTextView) {
			AppHelper.showCoinDetailActivity(this, viewSource);
		}
	}

}
