/*
 * Shows the app's version and fixed customer-service contacts, and hands each tap on a contact row
 * to a UtilMethod helper with the matching number or link. onCreate sets the layout and title,
 * then initView fills the texts and registers this activity as the click listener of five views.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;

/**
 * 联系我们 (layout activity_about): the app version and the ways to reach customer service. The QQ
 * row opens a QQ chat, the phone row the dialer, and the homepage and weibo rows the browser.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /** Customer service QQ and phone, the same as on the forgotten-password screen. */
    private static final String SERVICE_QQ = "100000000";
    private static final String SERVICE_PHONE = "000-00000000";

    /**
     * Kept as fields only so onClick can match the tapped view.
     */
    private View qqLayout;
    private View phoneLayout;
    private View homepageView;
    private View sinoWeiboView;
    private View qqWeiboView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initBaseActivityTitle("联系我们");
        initView();
    }

    private void initView() {
        TextView versionView = (TextView) findViewById(R.id.version);
        // Prefixing V turns a version name such as 2.1 into V2.1.
        versionView.setText("V" + AppUtil.getVersionName(this));
        ((TextView) findViewById(R.id.service_qq)).setText(SERVICE_QQ);
        ((TextView) findViewById(R.id.service_phone)).setText(SERVICE_PHONE);

        qqLayout = findViewById(R.id.service_qq_layout);
        phoneLayout = findViewById(R.id.service_phone_layout);
        homepageView = findViewById(R.id.homepage);
        sinoWeiboView = findViewById(R.id.sino_weibo);
        qqWeiboView = findViewById(R.id.qq_weibo);

        // Each view must exist in activity_about; a missing id would make findViewById return null
        // and this call throw.
        qqLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        homepageView.setOnClickListener(this);
        sinoWeiboView.setOnClickListener(this);
        qqWeiboView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so any other view given this listener falls through
        // every branch and does nothing.
        if (v == qqLayout) {
            UtilMethod.startQQ(this, SERVICE_QQ);
        } else if (v == phoneLayout) {
            UtilMethod.startPhone(this, SERVICE_PHONE);
        } else if (v == homepageView) {
            UtilMethod.startLink(this, Constants.URLS.HOMEPAGE);
        } else if (v == sinoWeiboView) {
            UtilMethod.startLink(this, Constants.URLS.SINO_URL);
        } else if (v == qqWeiboView) {
            UtilMethod.startLink(this, Constants.URLS.QQ_WEIBO_URL);
        }
    }
}
