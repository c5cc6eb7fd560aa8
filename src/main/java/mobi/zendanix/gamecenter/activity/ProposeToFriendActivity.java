/*
 * Displays the invite-friends layout under its title bar and reports each resume to the statistics
 * agent; the screen holds no other logic.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;

import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * 推荐好友
 */
public class ProposeToFriendActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propose_to_friend);
        initTitleBar("推荐好友获大礼");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

}
