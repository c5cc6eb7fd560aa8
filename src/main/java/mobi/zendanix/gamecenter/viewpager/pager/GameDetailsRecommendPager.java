/*
 * Shows two horizontal recommendation lists on a game's detail screen, titled "you may also like"
 * and "everyone is playing". After initView, getData fetches recommendations by the game's class
 * id and fills both helpers. Later download events make onDownload redraw both lists with the
 * latest DownloadInfo. Tapping the first list's title opens the full recommended list for the same
 * class.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.activity.view.MyScrollView;
import mobi.zendanix.gamecenter.activity.view.helper.MainGameHViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GameRecommendInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

/**
 * 游戏描述详情
 */
public class GameDetailsRecommendPager extends BaseScrollPager implements View.OnClickListener, MyScrollView.OnScrollListener {
	
	private MainGameHViewHelper ourHelper;
	private MainGameHViewHelper gameHelper;
	/**
	 * Null until the first accepted onDownload; it is passed as-is to both helpers' setData.
	 */
	private DownloadInfo downloadInfo;
	/**
	 * Cached from the last successful response so onDownload can redraw without fetching again.
	 */
	private GameRecommendInfo gameRecommendInfo;
	private GameInfo gameInfo;
	
	private MyScrollView scrollView;
	
	public GameDetailsRecommendPager(Context context) {
		super(context, R.layout.pager_game_descrip_recommend,StatisticsConstant.gameDetailsRecommendPage);
	}
	
	@Override
	public void initView() {
		scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
		
		gameHelper = new MainGameHViewHelper(view, R.id.game_list,0,viewSource);
		ourHelper = new MainGameHViewHelper(view, R.id.our_game_list,1,viewSource);
		
		scrollView.setOnScrollListener(this);
		
	}
	
	
	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * Must follow initView, because it uses the helpers created there.
	 */
	public void getData(GameInfo gameInfo){
		this.gameInfo = gameInfo;
		gameHelper.setTitle("您可能还喜欢");
		ourHelper.setTitle("大家都在玩",false,true);
		gameHelper.titleGameViewHelper.getView().setOnClickListener(this);
		
		HttpHelper.getGameRecommendData(context, gameInfo.getClassId(), new HttpCallback<State<GameRecommendInfo>>() {

			@Override
			public void onSuccess(State<GameRecommendInfo> state) {
				// stopWait runs on code 0 and on failure. Other codes and failures leave both lists empty.
				if(state.getCode() == 0){
					gameRecommendInfo = state.getData();
					updateView(gameRecommendInfo);
					
					stopWait();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				stopWait();
			}
		});
	}
	
	/**
	 * A null list leaves that helper's previous content unchanged.
	 */
	private void updateView(GameRecommendInfo gameRecommendInfo){
		if(gameRecommendInfo.getGameList() != null)
			gameHelper.setData(gameRecommendInfo.getGameList(),downloadInfo);
		
		if(gameRecommendInfo.getOurGameList() != null)
			ourHelper.setData(gameRecommendInfo.getOurGameList(),downloadInfo);
	}
	
	@Override
	public void onDownload(DownloadInfo downloadInfo) {
		super.onDownload(downloadInfo);
		// Download events that arrive before any recommendation data are dropped, and downloadInfo
		// is not stored for them.
		if(downloadInfo != null && gameRecommendInfo != null){
			this.downloadInfo = downloadInfo;
			updateView(gameRecommendInfo);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == gameHelper.titleGameViewHelper.getView()){
			// gameInfo is null until getData runs, so a title tap before then does nothing.
			if(gameInfo != null){
				AppHelper.showRecommendGameListActivity(context, "您可能还喜欢", gameInfo.getClassId(), viewSource);
			}
		}
	}
	
	@Override
	public boolean isTop() {
		return scrollView.getScrollY() == 0;
	}
	@Override
	public void onScroll(int scrollY) {
		if(scrollY == 0){
			onIsTop(true);
		}else{
			onIsTop(false);
		}
	}
}
