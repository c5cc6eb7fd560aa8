/*
 * Drives the home title bar: a search box showing a rotating suggested game name, a "more" button
 * with a red dot, and an icon. Half a second after construction it requests a game list. On
 * success the games are stored in wordGameList, and a runnable starts cycling the shown name every
 * ten seconds, tracking the index in position. A tap on the search box hands all stored names and
 * the current index to the search screen. A tap on "more" opens the game manager and clears the
 * red dot.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.GameManagerActivity;
import mobi.zendanix.gamecenter.activity.SearchGameActivity;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 首页的标题
 */
public class TitleMainViewHelper extends ViewHelper {
    private Activity activity;
    private ImageView iconView;
    public LinearLayout searchLayout;
    public RelativeLayout moreView;
    public TextView wordView;
    public View redView;
    int layoutId = R.layout.title_main;
    private List<GameInfo> wordGameList = new ArrayList<>();
    /**
     * Index of the name now shown. -1 means none yet, so the first tick moves it to 0.
     */
    private int position = -1;

    public TitleMainViewHelper(Activity activity, int parentId, int position, ViewSource viewSource) {
        super(activity, parentId, position, viewSource);
        this.activity = activity;
        initView();
        // The request is delayed by 500 ms on a Handler bound to the creating thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDefaultWord();
            }
        }, 500);
    }

    private void initView() {
        iconView = (ImageView) getView(R.id.icon);
        searchLayout = (LinearLayout) getView(R.id.search_layout);
        moreView = (RelativeLayout) getView(R.id.more);
        wordView = (TextView) getView(R.id.word);
        redView = getView(R.id.red);

        moreView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        parentView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);


        redView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == moreView) {
            AppHelper.showActivity(context, GameManagerActivity.class, viewSource);
            // The red dot is hidden once the manager screen is opened.
            setRedShow(false);
        } else if (v == searchLayout) {
            Intent intent = new Intent(context, SearchGameActivity.class);
            // Extras are added only after names have loaded; otherwise the search screen opens
            // without them.
            if (wordGameList != null && wordGameList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (GameInfo info : wordGameList) {
                    sb.append(info.getAppName() + ",");
                }
                // Drops the trailing comma. For example, names A and B build "A,B," which becomes
                // "A,B".
                sb.deleteCharAt(sb.length() - 1);
                intent.putExtra("words", sb.toString());
                // position tells the search screen which of the joined names is currently on
                // display.
                intent.putExtra("position", position);
            }
            context.startActivity(intent);
            // Replaces the default window animation with a fade in and fade out.
            activity.overridePendingTransition(R.anim.gradually_in, R.anim.gradually_out);
        } else if (v == iconView) {
        }
    }

    /**
     * 网络请求获取游戏
     */
    public void getDefaultWord() {
        String url = "http://w.example/api/app_center/gameEntryList?sort=3&class=8";
        HttpHelper.getClassifyHeaderGamePageData(context, 1, 4, url,
                new HttpCallback<State<AppPageInfo<GameInfo>>>() {
                    @Override
                    public void onSuccess(State<AppPageInfo<GameInfo>> appPageInfoState) {
                        // Only code 0 replaces the stored games and starts the rotation. A failure
                        // or a non-zero code leaves the old list and text in place.
                        if (appPageInfoState.getCode() == 0) {
                            wordGameList.clear();
                            wordGameList.addAll(appPageInfoState.getData().getList());
                            handler.postDelayed(runnable, 0);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, the runnable returns without reposting, which ends
            // the cycle.
            if (activity.isFinishing()) {
                return;
            }
            position++;
            // The index wraps at 4 whatever the list size: -1 becomes 0, then 1, 2, 3 and 0 again.
            position = position % 4;
            if (position < 0) {
                position = 0;
            }
            // A slot past the end of a shorter list leaves the previous name shown. For example,
            // with 2 games, slots 2 and 3 change nothing.
            if (wordGameList != null && wordGameList.size() > position) {
                wordView.setText(wordGameList.get(position).getAppName());
            }
            // Reposts itself every 10000 ms.
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * 设置红点是否显示
     */
    public void setRedShow(boolean isShow) {
        if (isShow) {
            redView.setVisibility(View.VISIBLE);
        } else {
            redView.setVisibility(View.GONE);
        }
    }
}
