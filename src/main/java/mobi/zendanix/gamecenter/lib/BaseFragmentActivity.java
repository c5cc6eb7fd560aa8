/*
 * Base activity that, in onCreate, registers one receiver for a set of app-specific actions plus
 * connectivity changes, and passes each received intent on to every fragment in the fragments
 * list. It adds itself to MyApplication on create, then unregisters the receiver and removes
 * itself on destroy. A fade transition is applied on create, on start and after every
 * startActivity call. Subclasses fill the fragments list, and may call initTitleBar once their
 * layout includes the title views.
 */
package mobi.zendanix.gamecenter.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.action.BaseBoradcastReceiver;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity implements
		BroadcastListener, Refreshable {

	
	// 页面是否已经加载完数据
	private Boolean dataLoaded = false;

	private BaseBoradcastReceiver broadcastReceiver;

	protected ArrayList<BaseFragment> fragments;
	protected String title;

	/**
	 * True between onResume and onPause.
	 */
	private Boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// Called from the base onCreate so it runs before a subclass sets its content view, which
		// the title feature request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendanix.gamecenter.login_success");
		intentFilter.addAction("com.zendanix.gamecenter.logout_success");
		intentFilter.addAction("com.zendanix.gamecenter.new_version");
		intentFilter.addAction("com.zendanix.gamecenter.userinfo_refresh");
		intentFilter.addAction("com.zendanix.gamecenter.goto_propose");
		intentFilter.addAction("com.zendanix.gamecenter.goto_buy_ware");
		intentFilter.addAction("com.zendanix.gamecenter.set_nopic_browse");
		intentFilter.addAction("com.zendanix.gamecenter.game_state_refresh");
		intentFilter.addAction("com.zendanix.gamecenter.menu_sliding");
		intentFilter.addAction("com.zendanix.gamecenter.usermessage_update");
		intentFilter.addAction("com.zendanix.gamecenter.user_task_state_update");
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		broadcastReceiver = new BaseBoradcastReceiver(this, this);

		// The receiver stays registered until onDestroy, so the actions above reach this activity
		// even while it is paused.
		this.registerReceiver(broadcastReceiver, intentFilter);

		fragments = new ArrayList<BaseFragment>();
		
		MyApplication.getInstance().addActivity(this);
	}



	@Override
	public void onReceive(Context context, Intent intent) {

		// Each fragment gets its own try, so an exception in one is logged and the remaining
		// fragments still receive the intent.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				try {
					fragments.get(i).onReceive(context, intent);
				} catch (Exception e) {
					ExceptionLogger.log(e);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both cleanup steps share one try, so a failure is logged instead of propagating out of
		// onDestroy.
		try {
			this.unregisterReceiver(broadcastReceiver);
			
			MyApplication.getInstance().removeActivity(this);
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Applied after the launch so the new activity also fades in.
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	// 父类不做任何事情，子类需要刷新数据时覆盖此方法
	@Override
	public void refresh() {

	}

	// PUBLIC METHOD
	// *************************************************************************
	public Boolean getDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(Boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	/**
	 * If the back view is missing, the title lookup or the listener call fails with backImage
	 * still null, giving IllegalArgumentException. If only the title view is missing, the trace is
	 * printed and the method returns.
	 */
	protected void initTitleBar(String title) {

		ImageView backImage = null;
		try {
			backImage = (ImageView) findViewById(R.id.back);
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);

			View.OnClickListener onClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.back:
						finish();
						break;
					}
				}
			};

			backImage.setOnClickListener(onClick);
		} catch (Exception e) {
			if (backImage == null) {
				throw new IllegalArgumentException(
						"执行此方法必须要在xml中导入layout/page_title.");
			} else {
				e.printStackTrace();
			}
		}
	}

	protected void hideTitleBar() {
		// Fails with a NullPointerException if the layout lacks this view.
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.top_title_layout);
		titleLayout.setVisibility(View.GONE);
	}
}
