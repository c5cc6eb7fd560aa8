/*
 * Shows one gift and lets the user claim and copy its code. onCreate shows a wait dialog and
 * builds a GiftInfo holding only the id from the intent, then binds the views and requests the
 * full record. On success that record replaces giftInfo and refreshViewOfGiftInfo fills the page
 * and dismisses the dialog; on failure the page toasts and closes. Claiming fetches a code, stores
 * it in giftInfo and re-renders. The exit paths return the id and code through setResult with
 * CODE_RESULT_OK, or, when opened from the SDK, open the game-info screen instead.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 礼包的详细信息页
 */
public class GiftInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView appName;

    private ImageView icon;

    private TextView giftCountLeft;

    private TextView usefulTime;
    private TextView useMethod;
    private TextView giftName;
    private TextView content;

    private TextView receiveTime;
    private TextView receiveCondition;
    private TextView receiveCode;

    private RelativeLayout moreGiftLayout;
    private RelativeLayout copyNumberLayout;
    private Button receiveNumberBtn;
    private Button copyBtn;

    private TextView exclusiveTip;

    private TextView titleView;

    private LinearLayout pageLayout;

    private ImageView backView;

    private Button downloadBtn;

    private DownloadInfo downloadInfo;

    private ProgressBar downloadProgress;

    private DisplayImageOptions options;

    private LinearLayout gameInfoLayout;

    private GiftInfo giftInfo;

    private GameInfo gameInfo;

    private DownloadBtnOnClick downloadBtnOnClick;

    private boolean isShowStartGameBtn;

    private WaitDialog waitDialog;

    public static final int REQUEST = 910512;

    /**
     * This result code is the one passed to setResult by finishWithResult and finishWithPosition,
     * the two paths that return data to the caller.
     */
    public static final int CODE_RESULT_OK = 910;

    /**
     * Read from the "isFromSDK" extra; finishWithPosition uses it to choose between opening the
     * game-info screen and returning a result.
     */
    boolean isFromSDK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_info);
        // This source tag is passed on to AppHelper.showGameInfoActivity when the page opens the
        // game-info screen.
        viewSource = StatisticsConstant.giftInfoPage;
        initBeforeView();
        initView();
        loadData();
    }

    /**
     * The dialog is shown before any request is made, so it covers loading until
     * refreshViewOfGiftInfo or the failure path dismisses it. A missing "id" extra becomes 0.
     */
    public void initBeforeView() {
        waitDialog = new WaitDialog(this);
        waitDialog.show();

        options = new DisplayImageOptions();
        options.showImageOnLoading(R.drawable.loading_small);
        isFromSDK = getIntent().getBooleanExtra("isFromSDK", false);
        giftInfo = new GiftInfo();
        giftInfo.setId(getIntent().getIntExtra("id", 0));
        initBaseActivityTitle("礼包");
    }

    public void initView() {
        appName = (TextView) findViewById(R.id.app_name);
        giftName = (TextView) findViewById(R.id.gift_name);
        content = (TextView) findViewById(R.id.content);
        usefulTime = (TextView) findViewById(R.id.useful_time);
        useMethod = (TextView) findViewById(R.id.use_method);
        receiveCode = (TextView) findViewById(R.id.receive_code);
        receiveTime = (TextView) findViewById(R.id.receive_day);
        giftCountLeft = (TextView) findViewById(R.id.gift_count_left);
        icon = (ImageView) findViewById(R.id.icon);
        receiveCondition = (TextView) findViewById(R.id.receive_condition);
        receiveNumberBtn = (Button) findViewById(R.id.receive_number_btn);
        copyBtn = (Button) findViewById(R.id.copy_btn);
        exclusiveTip = (TextView) findViewById(R.id.exclusive_tip);

        copyNumberLayout = (RelativeLayout) findViewById(R.id.copy_number_layout);

        downloadBtn = (Button) findViewById(R.id.download_btn);

        backView = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        

        backView.setOnClickListener(this);
        titleView.setText(giftInfo.getGiftName());

        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        gameInfoLayout = (LinearLayout) findViewById(R.id.game_info_layout);

        moreGiftLayout = (RelativeLayout) findViewById(R.id.more_gift_layout);

        pageLayout = (LinearLayout) findViewById(R.id.page_layout);
        // The content stays hidden while giftInfo holds only its id; refreshViewOfGiftInfo makes
        // it visible once real data is bound.
        pageLayout.setVisibility(View.INVISIBLE);

        gameInfoLayout.setOnClickListener(this);
        moreGiftLayout.setOnClickListener(this);
        icon.setOnClickListener(this);
        copyBtn.setOnClickListener(this);

    }

    public void loadData() {

        //会加载礼包的信息
        HttpHelper.getGiftInfo(this, giftInfo.getId(), new HttpCallback<State<GiftInfo>>() {
            @Override
            public void onSuccess(State<GiftInfo> response) {
                // Success needs both code 0 and non-null data. Any other reply goes through
                // onFailure, so every bad response toasts and closes the page.
                if (response.getCode() == 0 && response.getData() != null) {
                    giftInfo = response.getData();
                    refreshViewOfGiftInfo();
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server's message is not shown here: every failure reports that the gift no
                // longer exists and closes the page.
                ToastUtil.showShortToast(GiftInfoActivity.this, "这个礼包已经不存在了");
                waitDialog.dismiss();
                finish();
            }
        });

    }



    /**
     * Called after the initial load and again after a successful claim, and it rebuilds every view
     * from giftInfo. The icon is reset to the placeholder first, so an empty icon URL leaves the
     * placeholder instead of a previous image.
     */
    public void refreshViewOfGiftInfo() {

        initBaseActivityTitle(giftInfo.getAppName());
        appName.setText(giftInfo.getAppName());
        icon.setImageResource(R.drawable.loading_small);
        if (!StringUtil.isEmpty(giftInfo.getIconUrl())) {
            ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), icon, options);
        }
        giftName.setText(giftInfo.getGiftName());

        content.setText(giftInfo.getContent());
        usefulTime.setText(giftInfo.getUsefulTimeString());
        useMethod.setText(giftInfo.getUseMethod());

        receiveTime.setText(giftInfo.getReceiveDayString());
        receiveCondition.setText(giftInfo.getReceiveCondition());
        // A left rate of 37 is shown as "剩余：37%".
        giftCountLeft.setText("剩余：" + giftInfo.getGiftLeftRate() + "%");

        // Only the exact string "1" marks a gift as exclusive; null or any other value hides the
        // tip.
        if ("1".equals(giftInfo.getExclusive())) {
            exclusiveTip.setVisibility(View.VISIBLE);
        } else {
            exclusiveTip.setVisibility(View.GONE);
        }

        giftCountLeft.setText("剩余：" + giftInfo.getGiftLeftRate() + "%");

        List<GiftInfo> giftInfos = new ArrayList<>();
        giftInfos.add(giftInfo);

        receiveNumberBtn.setTag(Integer.valueOf(0));
        pageLayout.setVisibility(View.VISIBLE);
        waitDialog.dismiss();

        // With no code yet, the claim button is live and the copy row is hidden. Once a code
        // exists, the copy row shows it, the button loses its listener and turns grey, and so the
        // same gift cannot be claimed twice from this page.
        if (StringUtil.isEmpty(giftInfo.getGiftCode())) {
            copyNumberLayout.setVisibility(View.GONE);
            receiveNumberBtn.setOnClickListener(this);
            receiveNumberBtn.setText("抢礼包");
        } else {
            copyNumberLayout.setVisibility(View.VISIBLE);
            receiveCode.setText(giftInfo.getGiftCode());
            receiveNumberBtn.setOnClickListener(null);
            receiveNumberBtn.setText("已领取");
            receiveNumberBtn.setBackgroundResource(R.drawable.bg_gray_circular);
        }
    }


    /**
     * The download button is refreshed only when a click handler and game info exist and the game
     * has both a download URL and a description.
     */
    public void refreshDownloadState(DownloadInfo downloadInfo) {
        if (downloadBtnOnClick != null && gameInfo != null && !StringUtil.isEmpty(gameInfo.getDownloadUrl())
                && !StringUtil.isEmpty(gameInfo.getDescription())) {
            DownloadBtnHelper.refreshButtonState(this, downloadBtn, downloadProgress, downloadBtnOnClick);
        }
    }

    public void refreshViewOfGameInfo() {
        appName.setText(gameInfo.getAppName());
        // When the no-picture setting is on, the placeholder is shown instead of loading the icon
        // over the network.
        if (AppSet.getInstance(this).ifNoPic()) {
            icon.setImageResource(R.drawable.loading_small);
        } else {
            ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(), icon, options);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void solveBroadcast(Context context, Intent intent) {
        super.solveBroadcast(context, intent);
        // Refresh broadcasts are acted on only once gameInfo is set. An appId of 0, which is also
        // the default when the extra is missing, refreshes regardless of the game, and any other
        // appId must match this game.
        if (intent.getAction().equals("com.zendanix.gamecenter.game_state_refresh") && gameInfo != null) {
            int appId = intent.getIntExtra("appId", 0);
            if (appId == 0 || appId == gameInfo.getAppId()) {
                refreshDownloadState(downloadInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.receive_number_btn:
                // On code 0 the reply's data is the gift code. The remaining count is decremented
                // locally instead of reloaded, and then the page is re-rendered, which swaps the
                // claim button for the copy row. Any other code shows the server's message and
                // leaves the page as it is.
                HttpHelper.getGift(this, giftInfo.getId(), new HttpCallback<State<String>>() {
                    @Override
                    public void onSuccess(State<String> response) {

                        if (response.getCode() == 0) {
                            giftInfo.setGiftCode(response.getData());
                            giftInfo.setCountLeave(giftInfo.getCountLeave() - 1);
                            refreshViewOfGiftInfo();
                        } else {
                            ToastUtil.showShortToast(GiftInfoActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.showShortToast(GiftInfoActivity.this, errorMessage);
                    }
                });
                break;
            case R.id.copy_btn:
                // Copies whatever the code view currently shows, which refreshViewOfGiftInfo set
                // from giftInfo.
                UtilMethod.copyString(GiftInfoActivity.this, receiveCode.getText().toString());
                ToastUtil.showLongToast(this, getResources().getString(R.string.code_has_copy_notice));
                break;
            case R.id.game_info_layout:
                // Position 0 is handed back to the caller, or used as the page to open in the
                // game-info screen when launched from the SDK.
                finishWithPosition(0);
                break;
            case R.id.more_gift_layout:
                finish();
                break;
            case R.id.download_btn:
                finish();
                break;
            case R.id.back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        this.downloadInfo = downloadInfo;
        refreshDownloadState(downloadInfo);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, so the caller receives the id and
        // code even when the user leaves with the system back key.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * The code extra is whatever getGiftCode returns, which may be empty if the gift was never
     * claimed; the caller can use it to update its own list.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("id", giftInfo.getId());
        intent.putExtra("code", giftInfo.getGiftCode());
        setResult(CODE_RESULT_OK, intent);
        finish();
    }

    /**
     * SDK launches open the game-info screen directly at the given page and do not finish this
     * activity. Other launches return the position together with the id and code, and then close.
     */
    private void finishWithPosition(int position) {
        if (isFromSDK) {
            AppHelper.showGameInfoActivity(this, position, giftInfo.getAppId(), viewSource);
        } else {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("id", giftInfo.getId());
            intent.putExtra("code", giftInfo.getGiftCode());
            setResult(CODE_RESULT_OK, intent);
            finish();
        }
    }


}
