/*
 * Builds a centred dialog panel that confirms real-name verification is done. It has a see-through
 * full-screen backdrop and a fixed 320×470 dp panel with a title bar. Below the title, a body
 * lists the account, real name and ID number read from GameSDK's current user info. The
 * constructor runs init, which builds the backdrop and panel and then calls initTitle, initFoot
 * and initBody in that order, each adding views to mianLayout. The back icon, the close icon and
 * the confirm button all end in the same onFinishActivity.onFinish() call, so setOnFinishActivity
 * must be called before the view can be tapped.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;

public class CertificationInfoView extends SubareaBasicView implements
        View.OnClickListener {

    private RelativeLayout mianLayout;
    private ImageView closeView;
    private ImageView backView;
    private EditText nameEdit;
    private EditText idCode;
    private Button certificationButton;

    /**
     * Receives the one "done" signal that every clickable control here sends; it stays null until
     * setOnFinishActivity is called.
     */
    private BigCertificationView.OnFinishActivity onFinishActivity;

    private Context mContext;

    public void setOnFinishActivity(BigCertificationView.OnFinishActivity onFinishActivity) {
        this.onFinishActivity = onFinishActivity;
    }

    public CertificationInfoView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context) {
        this.mContext = context;
        // Full-size backdrop tinted black at alpha 0x22 out of 0xFF. It is added first, so it lies
        // under the panel.
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(0x22000000);
        addView(backgroundLayout, backgroundLayoutParams);

        mianLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams = new RelativeLayout.LayoutParams(
                MetricUtil.getDip(context, 320),
                MetricUtil.getDip(context, 470));
        // The panel is fixed at 320 by 470 dp on any screen size and centred in this view.
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mianLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mianLayout , mianLayoutParams);

        LinearLayout backGroudLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The panel image starts 20 dp down. The 38 dp title bar, added next at the panel's top
        // with no offset, therefore overlaps the image's upper edge by 18 dp.
        backGroudLayoutParams.setMargins(0, MetricUtil.getDip(context, 20), 0, 0);
        backGroudLayout.setBackgroundResource(R.drawable.portrait_float_big_bg);
        mianLayout.addView(backGroudLayout , backGroudLayoutParams);

        // Children added later draw above earlier ones. The title and body are placed by their own
        // sizes and margins, not by rules relative to each other.
        initTitle(context);
        initFoot(context);
        initBody(context);
    }

    @Override
    protected void initTitle(Context context) {

        // A 38 dp strip across the top of the panel. The back and close icons are pinned to its
        // left and right edges, and the caption sits in tabLayout between them.
        RelativeLayout tittleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        tittleLayout.setBackgroundResource(R.drawable.portrait_title_bg);
        mianLayout.addView(tittleLayout, tittleLayoutParams);

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.BOTTOM);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(MetricUtil.getDip(context, 24), MetricUtil.getDip(context, 2), 0, 0);
        tittleLayout.addView(tabLayout, tabLayoutParams);


        TextView userView = new TextView(context);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The caption spans from a 24 dp left inset to 34 dp short of the right edge and centres
        // its text there. On the 320 dp panel that span is 24..286, so the text centres at 155 dp,
        // 5 dp left of the panel's middle.
        userViewParams.setMargins(0, 0, MetricUtil.getDip(context, 34), 0);
        userView.setGravity(Gravity.CENTER);
        userView.setText("实名信息");
        userView.setTextSize(18);
        userView.setTextColor(Color.WHITE);
        tabLayout.addView(userView, userViewParams);

        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.close_4);
        // Each icon is a 30 dp touch target with 8 dp padding on every side, so the image itself
        // draws in the middle 14 dp; backView uses the same sizes.
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30 ), MetricUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0,0, MetricUtil.getDip(context , 10), 0);
        closeView.setPadding(MetricUtil.getDip(context, 8), MetricUtil
                .getDip(context, 8), MetricUtil.getDip(context, 8),
                MetricUtil.getDip(context, 8));
        // Both title icons share this view's onClick, which tells them apart by reference.
        closeView.setOnClickListener(this);
        tittleLayout.addView(closeView, closeViewParams);


        backView = new ImageView(context);
        backView.setImageResource(R.drawable.go_back2);
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.setMargins(MetricUtil.getDip(context, 6), 0, 0, 0);
        backView.setPadding(MetricUtil.getDip(context, 8), MetricUtil
                .getDip(context, 8), MetricUtil.getDip(context, 8),
                MetricUtil.getDip(context, 8));
        backView.setOnClickListener(this);
        tittleLayout.addView(backView, backViewParams);
    }

    @Override
    protected void initBody(Context context) {

        RelativeLayout bodyLayout = new RelativeLayout(context);
        // The body is 202 dp tall and starts 58 dp from the panel top, just below the 38 dp title,
        // so it spans 58..260 dp.
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                MetricUtil.getDip(context, 202));
        bodyLayoutParams.setMargins(0,
                MetricUtil.getDip(context, 58), 0,
                MetricUtil.getDip(context, 30));
        mianLayout.addView(bodyLayout, bodyLayoutParams);


        certificationButton = new Button(context);
        // The id 133 is what the ABOVE rule on mainLayout points to, so the two numbers must
        // change together.
        certificationButton.setId(133);
        RelativeLayout.LayoutParams certificationButtonParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 240), MetricUtil.getDip(context, 26));
        // -1 is RelativeLayout.TRUE, the same value the one-argument addRule on the next line
        // uses. The 240×26 dp button sits at the bottom centre of the body.
        certificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        certificationButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        certificationButton.setText("确定");
        certificationButton.setTextSize(12);
        certificationButton.setTextColor(Color.WHITE);
        certificationButton.setOnClickListener(this);
        certificationButton.setBackgroundResource(R.drawable.zendanix_orange_press);
        bodyLayout.addView(certificationButton, certificationButtonParams);

        LinearLayout mainLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        // The text column fills the body above the button, with 30 dp margins: the button top is
        // at 202 − 26 = 176, the column bottom at 176 − 30 = 146, and its top at 30, giving 116 dp
        // of height.
        mainLayoutParams.addRule(RelativeLayout.ABOVE, 133);
        mainLayoutParams.setMargins(0, MetricUtil.getDip(context, 30), 0, MetricUtil.getDip(context, 30));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.addView(mainLayout, mainLayoutParams);

        TextView tips = new TextView(context);
        // Height 0 with weight 1 makes the notice take all the height the three info lines leave
        // over. Those lines end up at the bottom of the column, with the notice text at its top.
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  0 , 1);
        tips.setGravity(Gravity.CENTER_HORIZONTAL);
        tips.setTextSize(12);
        tips.setTextColor(0xffed741e);
        tips.setText("您已完成实名验证");
        mainLayout.addView(tips, tipsParams);

        TextView account = new TextView(context);
        // Each info line is 180 dp wide and centred across by the column's gravity. Its own
        // gravity only centres the text vertically.
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
        account.setGravity(Gravity.CENTER_VERTICAL);
        account.setTextSize(12);
        account.setTextColor(0xff333333);
        // These values are read once, when the view is built. Later changes to the user info are
        // not shown until a new view is created.
        account.setText("账号 : "+ GameSDK.getInstance().getUserInfo().getLoginAccount());
        mainLayout.addView(account, accountParams);

        TextView name = new TextView(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setTextSize(12);
        name.setTextColor(0xff333333);
        name.setText("姓名 : "+GameSDK.getInstance().getUserInfo().getUserRealName());
        mainLayout.addView(name, nameParams);

        TextView sfz = new TextView(context);
        LinearLayout.LayoutParams sfzParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
        sfz.setGravity(Gravity.CENTER_VERTICAL);
        sfz.setTextSize(12);
        sfz.setTextColor(0xff333333);
        sfz.setText("身份证 : "+GameSDK.getInstance(mContext).getUserInfo().getIdNum());
        mainLayout.addView(sfz, sfzParams);
    }

    @Override
    protected void initFoot(Context context) {

    }

    @Override
    public void onClick(View view) {
        // Comparing references tells apart the three controls that share this listener. Every
        // branch ends in the same finish call, and a click on any other view does nothing.
        if(view == backView){
            onFinishActivity.onFinish();

        }else if(view == closeView){
            onFinishActivity.onFinish();

        }else if(view == certificationButton){

            onFinishActivity.onFinish();

        }
    }
}
