/*
 * Lists the gift codes saved for the logged-in account, or shows an empty-state panel with a
 * button that goes to the gift list screen. onCreate must run initViews before loadData, because
 * loadData writes to the list view and the empty layout found there. The data is read once, and
 * onResume only asks an existing adapter to redraw.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.adapter.GiftCodeAdapter;
import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppResources;
import mobi.zendanix.gamecenter.callback.GameListCallback;
import mobi.zendanix.gamecenter.entity.GiftCode;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SaveGiftCodeActivity extends BaseActivity
        implements View.OnClickListener, GameListCallback {
    private ListView giftCodeListView;
    private RelativeLayout emptyLayout;
    private GiftCodeAdapter giftCodeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_gift_code);

        initTitleBar("存号箱");
        initViews();
        loadData();
    }

    @Override
    public void initViews() {
        giftCodeListView = (ListView) findViewById(R.id.receive_code_listview);
        Button gotoProposeBtn = (Button) findViewById(R.id.goto_propose_btn);
        gotoProposeBtn.setText(getString(R.string.goto_find_gift));
        TextView nothingNotice = (TextView) findViewById(R.id.nothing_notice_text);
        nothingNotice.setText(getResources().getString(R.string.no_save_gift));
        emptyLayout = (RelativeLayout) findViewById(R.id.nothing_layout);
        // Starts hidden; loadData shows it when there is nothing to list.
        emptyLayout.setVisibility(View.GONE);

        //设置监听事件
        gotoProposeBtn.setOnClickListener(this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
        // The adapter stays null when loadData found no codes, in which case there is nothing to
        // redraw.
        if (giftCodeAdapter != null) {
            giftCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    /**
     * Only a logged-in user's account is queried. A user who is not logged in gets a toast and
     * falls through to the empty state, and so does a null or empty result. A non-empty list gets
     * a new adapter.
     */
    @Override
    public void loadData() {
        AppResources giftCodeData = AppResources.getInstance(this);
        String loginAccount = null;
        AccountManager gameCenter = AccountManager.getInstance(this);
        if (gameCenter.isLogin()) {
            loginAccount = gameCenter.getUserInfo().getLoginAccount();
        } else {
            ToastUtil.showToast(this, "您没有登录，无法获取已领取的礼包");
        }
        ArrayList<GiftCode> giftCodeList = null;
        if (loginAccount != null) {
            giftCodeList = giftCodeData.getGiftCodes(loginAccount);
        }
        if (giftCodeList != null && giftCodeList.size() != 0) {
            giftCodeAdapter = new GiftCodeAdapter(this, giftCodeList,
                    R.layout.gift_receivecode_list_item);
            giftCodeListView.setAdapter(giftCodeAdapter);
        } else {
            giftCodeListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.goto_propose_btn:
                Intent intent = new Intent(this, GiftMultipleActivity.class);
                // CLEAR_TOP removes any activities above an existing gift-list instance, and
                // finish also closes this screen, so Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
