/*
 * Shows the daily sign-in layout under its title bar and reports resume and pause to the
 * statistics agent. setupContent, reached through init, has an empty body, so the screen consists
 * only of the inflated layout.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class SignActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_layout);
        initTitleBar("每日签到");
        init();
    }

    private void init() {
        setupContent();
    }

    private void setupContent() {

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
