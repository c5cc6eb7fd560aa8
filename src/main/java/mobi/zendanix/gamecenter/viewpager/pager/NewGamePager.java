/*
 * Builds the new-games tab from three requests: an ad banner, the three newest games for one big
 * card and two smaller items, and a batch of up to six games for a grid that can be cycled.
 * addHttpSize runs at the end of every onSuccess, including those with a non-zero code, but never
 * from onFailure alone. When that counter reaches three, the wait and refresh indicators stop.
 * Tapping the second title's more view fetches the next batch of six, wrapping back to page 1
 * after the last page, while that view spins. Download events redraw the grid with the latest
 * download info.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemVViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.NewGameItemViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleGameViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper.OnHelperClickListener;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.viewpager.ImageSlideView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 新游页
 */
public class NewGamePager extends BasePager implements OnHelperClickListener, OnClickListener {
    /** 最新上线 */
    private TitleGameViewHelper newGameView;

    /** 优秀新游 */
    private TitleGameViewHelper niceGameView;

    private LinearLayout bannrerLayout;

    private LinearLayout newGameLayout;

    /** 名称 */
    private TextView nameView;

    /** 介绍 */
    private TextView introView;

    private FadeImageView imageView;

    private Button downLoadView;

    private NewGameItemViewHelper newGameItemViewHelper1;

    private NewGameItemViewHelper newGameItemViewHelper2;

    private List<GameItemVViewHelper> helperList;

    private GameInfo gameInfo;

    private List<GameInfo> list;

    private DownloadInfo downloadInfo;

    /**
     * Counts responses finished since the last initData and is compared with httpSize to tell when
     * the first full load is done.
     */
    private int currentHhttpSize = 0;

    /**
     * Number of requests started by getData: the ad banner, the newest games and the grid batch.
     */
    private static final int httpSize = 3;

    /**
     * Built once in initView and reused for every batch request; its INFINITE repeat keeps it
     * spinning until clearAnimation is called.
     */
    private RotateAnimation animation;

    /**
     * The next grid page to request. It is set from the answer's page plus one and reset to 1 in
     * updata once it passes the last page.
     */
    private int page = 1;

    /**
     * Six per batch, matching the six grid helpers, and updateView also stops at six.
     */
    private int size = 6;

    private int totalSize = 0;

    public NewGamePager(Context context) {
        super(context, R.layout.pager_new_game, true, StatisticsConstant.newGamePage);
    }

    @Override
    public void initView() {
        newGameView = new TitleGameViewHelper(view, R.id.title_new_game, 0);
        niceGameView = new TitleGameViewHelper(view, R.id.title_nice_game, 1);

        newGameView.setTitle("最新上线");
        niceGameView.setTitle("优秀新游");
        niceGameView.setMoreText();

        newGameView.setOnHelperClickListener(this);
        niceGameView.setOnHelperClickListener(this);

        bannrerLayout = (LinearLayout) view.findViewById(R.id.banner);
        newGameLayout = (LinearLayout) view.findViewById(R.id.new_game);
        nameView = (TextView) view.findViewById(R.id.name);
        introView = (TextView) view.findViewById(R.id.intro);
        imageView = (FadeImageView) view.findViewById(R.id.big_image);
        downLoadView = (Button) view.findViewById(R.id.btn_download);

        newGameLayout.setOnClickListener(this);
        downLoadView.setOnClickListener(this);

        newGameItemViewHelper1 = new NewGameItemViewHelper(view, R.id.new_game_1, 0, viewSource);
        newGameItemViewHelper2 = new NewGameItemViewHelper(view, R.id.new_game_2, 1, viewSource);

        helperList = new ArrayList<GameItemVViewHelper>();
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_1, 0, viewSource));
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_2, 1, viewSource));
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_3, 2, viewSource));
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_4, 3, viewSource));
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_5, 4, viewSource));
        helperList.add(new GameItemVViewHelper(view, R.id.i_game_6, 5, viewSource));
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		animation.setStartOffset(0);
		animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initData() {
        // Reset so each call to initData counts its own three responses.
        currentHhttpSize = 0;
        getData();
    }

    public void addHttpSize() {
        currentHhttpSize++;
        // The test is for equality rather than at least three, so later batches from the more view
        // push the count past three without stopping the indicators again.
        if (currentHhttpSize == httpSize) {
        	stopWait();
        	stopRefresh();
        }
    }

    public void getData() {
        // 广告
        HttpHelper.getAdData(context, 1, 15, 21, new HttpCallback<ListState<AdInfo>>() {
            @Override
            public void onSuccess(ListState<AdInfo> adInfo) {
                if (adInfo.getCode() == 0) {
                    // A new slide view replaces the old one each time, so repeated loads never
                    // stack banners.
                    ImageSlideView imageSlideView = new ImageSlideView(context, adInfo.getList());
                    bannrerLayout.removeAllViews();
                    bannrerLayout.addView(imageSlideView);
                } else {
                    onFailure(adInfo.getCode(), adInfo.getMessage());
                }
                addHttpSize();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showShortToast(context, errorCode + ":" + errorMessage);
                dataException();
            }
        });
        // 最新三个游戏
        HttpHelper.getNewGamePageData(context, 1, 10, new HttpCallback<State<PageInfo<GameInfo>>>() {
            @Override
            public void onSuccess(State<PageInfo<GameInfo>> state) {
                if (state.getCode() == 0) {
                    List<GameInfo> list = state.getData().getList();
                    // Needs at least three items, since the first three are used. With fewer than
                    // three, this section keeps its previous content.
                    if (list != null && list.size() >= 3) {
                        // The first game fills the big card and is kept in gameInfo for clicks,
                        // and games two and three fill the smaller items.
                        gameInfo = list.get(0);
                        ImageLoader.getInstance().displayImage(gameInfo.getBigImageUrl(), imageView,
                                R.drawable.loading_vertical_big);
                        nameView.setText(gameInfo.getAppName());
                        // Shown as the category, a bar, then the file size.
                        introView.setText(gameInfo.getTaxonomyName() + "|"
                                + gameInfo.getFileSize());

                        GameInfo gameInfo2 = list.get(1);
                        newGameItemViewHelper1.setData(gameInfo2);

                        GameInfo gameInfo3 = list.get(2);
                        newGameItemViewHelper2.setData(gameInfo3);
                    }
                } else {
                    onFailure(state.getCode(), state.getMessage());
                }
                addHttpSize();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showShortToast(context, errorCode + ":" + errorMessage);
                dataException();
            }
        });
        // This is the third request counted by addHttpSize, and it is the same call the more view
        // triggers.
        updata();
    }
    
    private void updata(){
    	// moreView spins while a batch loads, and both callbacks clear the animation.
    	niceGameView.moreView.startAnimation(animation);
    	// Wraps back to page 1 once page passes the page count, rounded up. Example: totalSize 20
    	// and size 6 give 4, so after page 4 returns, page becomes 5 and is reset to 1. With
    	// totalSize still 0, the first call uses page 1.
    	if (page > (totalSize + size - 1) / size) {
			page = 1;
		}
        HttpHelper.getGamePageData(context, 10, 3, page, size, new HttpCallback<State<AppPageInfo<GameInfo>>>() {
            @Override
            public void onSuccess(State<AppPageInfo<GameInfo>> state) {
				if (state.getCode() == 0) {
					// The server's page plus one, so the next tap asks for the following batch;
					// for example, an answer for page 2 means page 3 next.
					page = state.getData().getPage()+1;
					totalSize = state.getData().getTotalSize();
					list = state.getData().getList();
					// list now holds only the latest batch, and updateView redraws the grid from
					// it.
					updateView();
                } else {
                    // A non-zero code goes through onFailure first, and this callback then still
                    // clears the animation and counts the response.
                    onFailure(state.getCode(), state.getMessage());
                }
				niceGameView.moreView.clearAnimation();
                addHttpSize();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            	niceGameView.moreView.clearAnimation();
            	// Only a load of the whole page shows the error view; a failed "more" batch keeps it.
            	if (currentHhttpSize < httpSize)
                    dataException();
            }
        });
    }

    private void updateView() {
        if (list != null) {
			// A batch shorter than six leaves the remaining helpers showing games from the
			// previous batch.
			for (int i = 0; i < list.size() && i < 6; i++) {
                // downloadInfo is the latest download event, or null before any arrives, and each
                // helper receives it with its game and index.
                helperList.get(i).setDatas(list.get(i), i, downloadInfo);
            }
        }
    }

    @Override
    public void OnClick(ViewHelper viewHelper, View view) {
        // newGameView opens the full newest-games list, while niceGameView loads the next batch in
        // place.
        if (viewHelper == newGameView) {
            AppHelper.showNewGameListActivity(context, viewSource);
        } else if(viewHelper == niceGameView){
        	updata();
        }
    }

    @Override
    public void onClick(View view) {
        // The big card holds no game until an answer with three or more new games has come.
        if ((view == newGameLayout || view == downLoadView) && gameInfo != null) {
            AppHelper.showGameInfoActivity(context, gameInfo, viewSource);
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        // Stored so that later batch redraws in updateView also pass the latest download.
        this.downloadInfo = downloadInfo;
        updateView();
    }
}
