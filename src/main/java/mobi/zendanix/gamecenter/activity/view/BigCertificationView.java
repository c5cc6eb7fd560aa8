/*
 * Builds the whole form in code when the view is constructed: a dimmed backdrop, then a centered
 * panel holding a background image, a title bar with back and close icons, an empty footer and a
 * body with the icon, notice, account label, two input fields and the submit button. Back, close
 * and the success box's button all end by calling the host's OnFinishActivity, so the host must
 * set it before the user can tap them. Submitting reads the current user from GameSDK, checks the
 * fields locally, posts them, and on a zero result code refreshes the stored user info and covers
 * the form with a BigTipsView.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpUtil;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * Real-name verification form: the logged-in user enters a real name and an ID number, which are
 * sent to the passport's verify_real_name call. On success the user info is refreshed and a tip
 * box is shown whose button finishes the host. Built in code like CertificationInfoView: a dimmed
 * backdrop with a 320x470 dip panel.
 */
public class BigCertificationView extends SubareaBasicView implements
        View.OnClickListener {

    /**
     * Centered panel that the title bar, the background image and the body are all added to, so
     * they share its 320x470 dip bounds.
     */
    private RelativeLayout mianLayout;
    private ImageView closeView;
    private ImageView backView;
    private EditText nameEdit;
    private EditText idCodeEdit;
    private Button certificationButton;

    /**
     * No default; onClick and the success box's button call it without a null check.
     */
    private OnFinishActivity onFinishActivity;

    /**
     * Kept from init so the later submit, toasts and the response callback can reach the SDK and
     * show messages.
     */
    private Context mContext;

    public BigCertificationView(Context context) {
        super(context);
        // Creates every child view, so backView and closeView exist as soon as the constructor
        // returns and the two show/hide setters can be called right after.
        init(context);
    }

    public void setOnFinishActivity(OnFinishActivity onFinishActivity) {
        this.onFinishActivity = onFinishActivity;
    }

    /**
     * Shows or hides the back arrow of the title bar.
     */
    public void setShowGoBackBtn(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the close icon of the title bar. When hidden, the form can only be left by
     * verifying.
     */
    public void setShowCloseBtn(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init(Context context) {
        // mContext must be set first because initBody already reads the logged-in user through it
        // indirectly and submit relies on it later.
        this.mContext = context;
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added before the panel so it is drawn underneath it and fills the whole view with a
        // translucent black.
        backgroundLayout.setBackgroundColor(0x22000000);
        addView(backgroundLayout, backgroundLayoutParams);

        mianLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams = new RelativeLayout.LayoutParams(
                MetricUtil.getDip(context, 320),
                MetricUtil.getDip(context, 470));
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mianLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mianLayout, mianLayoutParams);

        // The panel image starts 20 dip down, so the 38 dip title bar added next overlaps its top
        // 18 dip.
        LinearLayout backGroudLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backGroudLayoutParams.setMargins(0, MetricUtil.getDip(context, 20), 0, 0);
        backGroudLayout.setBackgroundResource(R.drawable.portrait_float_big_bg);
        mianLayout.addView(backGroudLayout, backGroudLayoutParams);

        // Order matters for drawing: children of the panel are drawn in the order added, so
        // background, then title, then body end up stacked in that order.
        initTitle(context);
        initFoot(context);
        initBody(context);
    }

    @Override
    protected void initTitle(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        tittleLayout.setBackgroundResource(R.drawable.portrait_title_bg);
        mianLayout.addView(tittleLayout, tittleLayoutParams);

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("实名认证");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        tittleLayout.addView(titleView, titleViewParams);

        // A 30x30 dip box with 8 dip padding on every side leaves 14 dip for the icon while
        // keeping the full 30 dip as the touch area.
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.close_4);
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeViewParams.setMargins(0, 0, MetricUtil.getDip(context, 10), 0);
        closeView.setPadding(MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8),
                MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8));
        closeView.setOnClickListener(this);
        tittleLayout.addView(closeView, closeViewParams);

        // Mirrors the close icon on the left edge, 6 dip in instead of 10.
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.go_back2);
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backViewParams.setMargins(MetricUtil.getDip(context, 6), 0, 0, 0);
        backView.setPadding(MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8),
                MetricUtil.getDip(context, 8), MetricUtil.getDip(context, 8));
        backView.setOnClickListener(this);
        tittleLayout.addView(backView, backViewParams);
    }

    @Override
    protected void initBody(Context context) {
        LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 58 dip top margin is the 38 dip title bar plus 20 dip, so the body starts 20 dip
        // below the title bar.
        bodyLayoutParams.setMargins(0, MetricUtil.getDip(context, 58), 0, MetricUtil.getDip(context, 30));
        mianLayout.addView(bodyLayout, bodyLayoutParams);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.certification);
        bodyLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tips = new TextView(context);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 240),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.setMargins(0, MetricUtil.getDip(context, 12), 0, MetricUtil.getDip(context, 12));
        tips.setGravity(Gravity.CENTER_HORIZONTAL);
        tips.setTextSize(12);
        tips.setTextColor(0xffed741e);
        tips.setText("根据国家相关规定，游戏用户需要进行实名认证");
        bodyLayout.addView(tips, tipsParams);

        TextView account = new TextView(context);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 240),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        account.setTextSize(12);
        account.setTextColor(0xff333333);
        // Read once while building; if no user is logged in, or the account is null, the label
        // shows only its prefix and is not updated later.
        UserInfo userInfo = GameSDK.getInstance(context).getUserInfo();
        account.setText("账号 : " + (userInfo == null || userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()));
        bodyLayout.addView(account, accountParams);

        // Each field gets its own LayoutParams object from editParams, since one params instance
        // is held per child view.
        nameEdit = createEdit(context, "请输入真实姓名");
        bodyLayout.addView(nameEdit, editParams(context));

        idCodeEdit = createEdit(context, "请输入身份证号码");
        bodyLayout.addView(idCodeEdit, editParams(context));

        certificationButton = new Button(context);
        LinearLayout.LayoutParams certificationButtonParams = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 240), MetricUtil.getDip(context, 32));
        certificationButtonParams.setMargins(0, MetricUtil.getDip(context, 24), 0, 0);
        certificationButton.setText("提交认证");
        certificationButton.setTextSize(12);
        certificationButton.setTextColor(Color.WHITE);
        certificationButton.setBackgroundResource(R.drawable.zendanix_orange_press);
        certificationButton.setOnClickListener(this);
        bodyLayout.addView(certificationButton, certificationButtonParams);
    }

    private EditText createEdit(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(13);
        editText.setTextColor(0xff333333);
        editText.setHint(hint);
        // Plain text input rather than a number keyboard, so the final X of an ID number can be
        // typed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setBackgroundResource(R.drawable.bg_white_gray_line);
        editText.setPadding(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 8), 0);
        return editText;
    }

    private LinearLayout.LayoutParams editParams(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MetricUtil.getDip(context, 240), MetricUtil.getDip(context, 36));
        params.setMargins(0, MetricUtil.getDip(context, 12), 0, 0);
        return params;
    }

    /**
     * Nothing goes in the footer; the submit button lives inside the body.
     */
    @Override
    protected void initFoot(Context context) {

    }

    @Override
    public void onClick(View view) {
        // Back and close do the same thing; neither clears the fields.
        if (view == backView || view == closeView) {
            onFinishActivity.onFinish();
        } else if (view == certificationButton) {
            submit();
        }
    }

    /**
     * Checks the two fields, then sends them. An ID number has 15 digits, or 17 digits and a
     * digit or X.
     */
    private void submit() {
        // Both values are trimmed before checking and sending, so leading or trailing spaces never
        // reach the server.
        String realName = nameEdit.getText().toString().trim();
        String idNum = idCodeEdit.getText().toString().trim();
        // Checks run in order login, name, ID; the first failure shows a single toast and stops,
        // so at most one message appears per tap.
        final UserInfo userInfo = GameSDK.getInstance(mContext).getUserInfo();
        if (userInfo == null) {
            ToastUtil.showShortToast(mContext, "请先登录");
            return;
        }
        // A name shorter than two characters after trimming is rejected, for example a single
        // character or only spaces.
        if (realName.length() < 2) {
            ToastUtil.showShortToast(mContext, "请输入真实姓名");
            return;
        }
        // matches needs the whole string to fit: 15 digits passes, 16 digits fails, 17 digits
        // followed by x passes.
        if (!idNum.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
            ToastUtil.showShortToast(mContext, "请输入正确的身份证号码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("login_account", userInfo.getLoginAccount());
        params.put("session_key", userInfo.getSessionId());
        params.put("real_name", realName);
        // Upper-casing makes a lowercase x that passed the check go out as X.
        params.put("id_num", idNum.toUpperCase());

        // The response arrives in the HttpResultCallback below; the form stays on screen until
        // then and after any failure, so the user can correct it and submit again.
        HttpUtil.requestForKeyValue(mContext, Constants.URLS.VERIFY_REAL_NAME, params, 2, "正在提交实名信息...",
                new HttpResultCallback() {
                    @Override
                    public void onFinish(int code, String message, String result) {
                        // Only code 0 counts as success; any other code shows the server's message
                        // as a toast.
                        if (code == 0) {
                            // The stored user info is reloaded so the name and ID number show
                            // up, and the next login is not sent here again.
                            GameSDK.getInstance(mContext).refreshUserInfo(null, userInfo, true);
                            // Runs right after the refresh call is made.
                            showSuccess();
                        } else {
                            ToastUtil.showShortToast(mContext, message);
                        }
                    }
                });
    }

    /**
     * Covers the form with a tip box whose button finishes the host.
     */
    private void showSuccess() {
        // The box's button finishes the host through the same onFinishActivity the form uses.
        BigTipsView tipsView = new BigTipsView(mContext, "实名认证成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishActivity.onFinish();
            }
        });
        tipsView.setOnFinishActivity(onFinishActivity);
        // Added last and sized to match the parent, so it is drawn on top of the backdrop and the
        // panel.
        addView(tipsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tipsView.show();
    }

    /**
     * Tells the host screen to close.
     */
    public interface OnFinishActivity {
        void onFinish();
    }
}
