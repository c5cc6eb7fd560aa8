/*
 * Base screen for the app's activities. onCreate drops the title bar, registers a receiver for
 * login, logout, game-state, navigation and connectivity broadcasts, and adds the activity to
 * MyApplication's list. onDestroy unregisters both receivers and removes the activity again.
 * Broadcasts reach subclasses through solveBroadcast, which passes them to onReceive. Each resume
 * calls onDownload(null), which does nothing here and which subclasses override. Starting another
 * activity slides it in from the right, and finishing slides this one out unless isFinishAnimation
 * is false.
 */
package mobi.zendanix.gamecenter.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.action.BaseBoradcastReceiver;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.core.SendDownloadInfoBroadcastReceiver;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.MyMobclickAgent;

@SuppressLint("Registered")
public class BaseActivity extends Activity implements BroadcastListener, DownloadListener {
    private BaseBoradcastReceiver myBroadcastReciver;
    SendDownloadInfoBroadcastReceiver sendDownloadInfoBroadcastReceiver;
    protected ViewSource viewSource;
    /** The page name the other version's screens report to the statistics. */
    protected String pageName;
    private boolean dataLoaded;

    private SlideBackLayout slideBackLayout;

    /**
     * Read by finish and onBackPressed; false skips the slide-out transition.
     */
    public boolean isFinishAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default statistics source; subclasses can replace it after calling super.onCreate.
        viewSource = StatisticsConstant.userScorePage;
        // requestWindowFeature must run before any setContentView or Android throws; subclasses
        // set their content only after super.onCreate returns, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendanix.gamecenter.login_success");
        intentFilter.addAction("com.zendanix.gamecenter.logout_success");
        intentFilter.addAction("com.zendanix.gamecenter.game_state_refresh");
        // The other version's tab screens also follow these (their onReceive).
        intentFilter.addAction("com.zendanix.gamecenter.goto_propose");
        intentFilter.addAction("com.zendanix.gamecenter.goto_buy_ware");
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Kept in a field because solveBroadcast asks it whether an intent is the sticky replay,
        // and onDestroy unregisters it.
        myBroadcastReciver = new BaseBoradcastReceiver(this);
        registerReceiver(myBroadcastReciver, intentFilter);
        // Joins the list that MyApplication.closeActivitiesBeforeExit closes; onDestroy removes it
        // again.
        MyApplication.getInstance().addActivity(this);

        // Passes this activity as both arguments; onDestroy unregisters this receiver together
        // with myBroadcastReciver.
        sendDownloadInfoBroadcastReceiver = new SendDownloadInfoBroadcastReceiver(this, this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void solveBroadcast(Context context, Intent intent) {
        // Other-version screens (MultiTabBaseActivity and its kind) handle broadcasts in onReceive.
        // The last connectivity state, replayed when the receiver registers, is no change, so it is
        // not passed on.
        if (myBroadcastReciver.isInitialStickyBroadcast()) {
            return;
        }
        onReceive(context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving either receiver registered past onDestroy would leak this finished activity.
        unregisterReceiver(myBroadcastReciver);
        unregisterReceiver(sendDownloadInfoBroadcastReceiver);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyMobclickAgent.onResume(this);
        // Passes null rather than a specific download, so overriding screens must accept null;
        // MultiPagerBaseActivity forwards it to every pager.
        onDownload(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyMobclickAgent.onPause(this);
    }

    /**
     * Sets the title text and makes the back button finish the screen. Any exception is caught,
     * for example from a layout without R.id.back or R.id.title. The stack trace is printed only
     * when the back view was found, so a layout lacking the back button fails silently.
     */
    protected void initBaseActivityTitle(String title) {
        ImageView backImage = null;
        try {
            backImage = (ImageView) findViewById(R.id.back);
            final TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(title);
            View.OnClickListener onClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.back:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            };
            backImage.setOnClickListener(onClick);

        } catch (Exception e) {
            if (backImage != null) {
                e.printStackTrace();
            }
        }
    }

    protected void initTitleBar(String title) {
        initBaseActivityTitle(title);
    }

    /** The other version's name for the title bar's text. */
    protected void setTitleText(String title) {
        initBaseActivityTitle(title);
    }

    /** Whether the screen's data have come (the other version's screens load again until then). */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * Requires R.id.top_title_layout in the current content view; without it findViewById returns
     * null and setVisibility throws.
     */
    protected void hideTitleLayout() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.top_title_layout);
        layout.setVisibility(View.GONE);
    }


    /**
     * Empty here; subclasses override it to react to download changes, and onResume calls it with
     * null.
     */
    @Override
    public void onDownload(DownloadInfo downloadInfo) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must directly follow the start call to take effect: the new
        // screen slides in from the right while this one stays still.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
    }

    /**
     * Slides this screen out to the right; set isFinishAnimation to false beforehand to keep the
     * system's default transition.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFinishAnimation) {
            overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFinishAnimation) {
            overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
        }
    }
}
