/*
 * Hosts one of two certification views, chosen by the "type" extra. REAL_NAME shows
 * BigCertificationView with optional go-back and close buttons, and REAL_NAME_INFO shows
 * CertificationInfoView. Both views get this activity as their finish callback, and onFinish
 * simply closes it. The screen orientation is held to portrait.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import mobi.zendanix.gamecenter.activity.view.BigCertificationView;
import mobi.zendanix.gamecenter.activity.view.CertificationInfoView;
import mobi.zendanix.gamecenter.lib.BaseActivity;

/**
 * 其他activity的Activity
 * 
 */
public class OtherActivity extends BaseActivity implements
        BigCertificationView.OnFinishActivity {
    public static final String TYPE = "type";

    public static final String REAL_NAME = "real_name";// 实名制显示

    public static final String REAL_NAME_INFO = "real_name_info";// 实名制信息显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // If the type is missing or is neither constant, no content view is set.
        String type = getIntent().getStringExtra(TYPE);
        if (REAL_NAME.equals(type)) {
            BigCertificationView view = new BigCertificationView(this);
            view.setOnFinishActivity(this);
            // Both button flags default to true when their extras are absent.
            view.setShowGoBackBtn(getIntent().getBooleanExtra("show_goback",
                    true));
            view.setShowCloseBtn(getIntent()
                    .getBooleanExtra("show_close", true));
            setContentView(view);
        } else if (REAL_NAME_INFO.equals(type)) {
            CertificationInfoView view = new CertificationInfoView(this);
            view.setOnFinishActivity(this);
            setContentView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when "show_close" is true or absent. With false, the press
        // does nothing and super is never called, so only the view's own callback can close the
        // screen.
        if (getIntent().getBooleanExtra("show_close", true)) {
            finish();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

}
