/*
 * Shows the signed-in user's level screen. onCreate inflates the layout and calls init, which
 * binds views and fills static help text, then reads the cached user info once to fill level,
 * experience and the progress bar. Nothing refreshes the screen later, so values stay as they were
 * when the activity was created.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 用户等级
 *
 */
public class UserGradeActivity extends BaseActivity {
	
	private ImageView headImageView;
	private TextView userGrade;
	private TextView payNotice;
	private TextView taskNotice;
	private TextView nextGrade;
	private TextView upgradeExpNow;
	private TextView upgradeExpNeed;
	private ProgressBar expProgress;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_grade);
        initBaseActivityTitle("我的等级");
        
        init();
    }
	
	private void init() {
		initView();
		refreshView();
	}
	
	private void initView() {
		headImageView = (ImageView) findViewById(R.id.head_image);
		userGrade = (TextView) findViewById(R.id.user_grade);
		payNotice = (TextView) findViewById(R.id.pay_notice);
		taskNotice = (TextView) findViewById(R.id.task_notice);
		nextGrade = (TextView) findViewById(R.id.next_grade);
		upgradeExpNow = (TextView) findViewById(R.id.upgrade_exp_now);
        upgradeExpNeed = (TextView) findViewById(R.id.upgrade_exp_need);
        expProgress = (ProgressBar) findViewById(R.id.exp_progress);
		
        // The spans recolour chosen character ranges; in this text, 3..5 covers the amount in yuan
        // and 7..11 the points figure, so changing the wording means recounting these offsets.
        SpannableStringBuilder ssb = new SpannableStringBuilder("每充值1元可获100点经验值");
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_orange1)), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_orange1)), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payNotice.setText(ssb);
        ssb = new SpannableStringBuilder("做任务可以获得经验值，具体查看任务中心");
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_orange1)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end range is counted back from the length, so the last four characters stay
        // highlighted even if the leading text changes length.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_orange1)), ssb.length() - 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        taskNotice.setText(ssb);
        TextView gradeExpNotice = (TextView) findViewById(R.id.grade_exp_notice);
        gradeExpNotice.setText("一、等级和经验值是什么？\n"
				+ "等级和经验值反映了您在万精游里面的活跃程度，等级通过获取经验值提升。\n\n"
				+ "二、等级有什么用？\n"
				+ "随着等级提高，您可以接受一些新的任务，获得更多的积分，在积分商城中兑换更多奖励。\n\n"
				+ "三、如何获得经验值？\n"
				+ "目前主要通过以下两种方式获得经验值：\n"
				+ "1、每充值人民币1元可获得100点经验值（只有使用人民币直接充值进入游戏或者充值到万游币才可以获得经验值，而使用万游币、代金券等非现金方式充值到游戏不会获得经验值）；\n"
				+ "2、通过完成任务可以获得经验值，具体请查看任务中心。");
	}

	/**
	 * Reads user info from the GameCenter singleton; when it is null the views keep their layout
	 * defaults.
	 */
	private void refreshView() {
		GameCenter gameCenter = GameCenter.getInstance(this);
        UserInfo userInfo = gameCenter.getUserInfo();
        if(userInfo != null) {
        	// The empty-icon check uses getIcon while the image shown comes from getTotalIcon.
        	if(headImageView != null && !StringUtil.isEmpty(userInfo.getIcon())) {
            	ImageLoader.getInstance().displayImage(userInfo.getTotalIcon(), headImageView, R.drawable.ic_default_head);
            }
            userGrade.setText("Lv" + userInfo.getLevel());
            // The next level is simply the current level plus one, e.g. level 4 shows 5.
            nextGrade.setText("" + (userInfo.getLevel() + 1));
            upgradeExpNow.setText("" + userInfo.getProcessExp());
            upgradeExpNeed.setText("" + userInfo.getUpExp());
            // Skipping a zero requirement avoids dividing by zero; the bar then keeps its previous
            // value.
            if(userInfo.getUpExp() != 0) {
            	// Progress is a percentage of the required experience: 30 of 120 gives 30*100/120
            	// = 25.
            	expProgress.setProgress((int) (userInfo.getProcessExp() * 100 / userInfo.getUpExp()));
            }
        }
	}
	
}
