/*
 * Gift hall tab: banner slideshow, search entry, hot and new gift lists, and a section for gifts
 * of installed games. initData fetches the hall data. onResume refreshes the status text of the
 * installed section and, while that section has no children, scans installed apps on a worker
 * thread. The handler receives the scan result on the thread that created the pager and requests
 * gifts for those app ids; gifts with a positive count are shown and the status is evaluated
 * again. The state field records which status message is showing, so a tap either starts login or
 * opens the hot-game list.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.InstalledGiftView;
import mobi.zendanix.gamecenter.activity.view.helper.GiftBigViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleGameViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.GiftHallInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.viewpager.ImageSlideView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * 礼包大厅
 */
public class GiftHallPager extends BasePager implements ViewHelper.OnHelperClickListener, View.OnClickListener{
	
	private LinearLayout bannerLayout;
	private LinearLayout searchLayout;
	
	private LinearLayout installLayout;
	private TextView installInfoView;
	private LinearLayout installGameLayout;
	
	
	private TitleGameViewHelper installedGiftHelper;
	private GiftBigViewHelper hotGiftHelper;
	private GiftBigViewHelper newGiftHelper;
	
	/**
	 * Both flags only ever change from false to true: hasGame when a scan returns a non-empty id
	 * string, hasGiftGame when at least one installed game has gifts left.
	 */
	private boolean hasGame = false;
	private boolean hasGiftGame = false;
	
	String unLoginInfo = "您尚未登录，请先"+StringUtil.getOrangeText("登录");
	String uninstallInfo = "您尚未安装游戏，先去"+StringUtil.getOrangeText("下载游戏")+"吧~";
	String noGiftInfo = "安装游戏暂时未有礼包";
	
	private int state = 0;//0为正常,1为未登录,3为未安装游戏或没有礼包
	
	/**
	 * Built without a Looper argument, so messages run on the thread that created the pager.
	 * msg.what is not checked, and an empty id string leaves hasGame false.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String appIds = (String) msg.obj;
			if(!mobi.zendanix.sdk.util.StringUtil.isEmpty(appIds)){
				hasGame = true;
				getGiftInstalledData(appIds);
			}
		}
	};
	
	public GiftHallPager(Context context) {
		super(context, R.layout.pager_gift_hall, true,StatisticsConstant.giftHallPage);
	}
	
	@Override
	public void initView() {
		
		installedGiftHelper = new TitleGameViewHelper(view, R.id.title_install_gift,0);
		hotGiftHelper = new GiftBigViewHelper(view, R.id.m_hot_gift,0,viewSource);
		newGiftHelper = new GiftBigViewHelper(view, R.id.m_new_gift,1,viewSource);
		
		installedGiftHelper.setTitle("已安装游戏礼包",false);
		hotGiftHelper.setTitle("热门游戏礼包");
		newGiftHelper.setTitle("最新游戏礼包");
		
		newGiftHelper.titleHelper.getView().setOnClickListener(this);
		hotGiftHelper.titleHelper.getView().setOnClickListener(this);
		
		bannerLayout = (LinearLayout) view.findViewById(R.id.banner);
		searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
		
		searchLayout.setOnClickListener(this);
		
		installLayout = (LinearLayout) view.findViewById(R.id.install_layout);
		installInfoView = (TextView) view.findViewById(R.id.install_info);
		installGameLayout = (LinearLayout) view.findViewById(R.id.install_game);
		
		installInfoView.setOnClickListener(this);
	}
	@Override
	public void initData() {
		super.initData();
		getData();
	}
	
	/**
	 * Checks login, then installed games, then available gifts; the first failing check shows its
	 * message and sets state. Example: logged in with hasGame true and hasGiftGame false gives the
	 * "no gift" text and state 3. When every check passes, state keeps its earlier value.
	 */
	private void installData(){
		if(GameSDK.getInstance(context).getUserInfo() == null){
			//未登录
			installInfoView.setVisibility(View.VISIBLE);
			installGameLayout.setVisibility(View.GONE);
			installInfoView.setText(Html.fromHtml(unLoginInfo));
			state = 1;
		}else if(!hasGame){//未安装游戏
			installInfoView.setVisibility(View.VISIBLE);
			installGameLayout.setVisibility(View.GONE);
			installInfoView.setText(Html.fromHtml(uninstallInfo));
			state = 3;
		}else if(!hasGiftGame){//未有礼包游戏
			installInfoView.setVisibility(View.VISIBLE);
			installGameLayout.setVisibility(View.GONE);
			installInfoView.setText(Html.fromHtml(noGiftInfo));
			state = 3;
		}else{
			//有礼包游戏才显示
			installInfoView.setVisibility(View.GONE);
			installGameLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void getData() {
		HttpHelper.getGiftHallData(context, new HttpCallback<State<GiftHallInfo>>() {
			@Override
			public void onSuccess(State<GiftHallInfo> state) {
				// Non-zero codes are routed into onFailure so they share the dataException path.
				if(state.getCode() == 0){
					updateView(state);
					stopWait();
					stopRefresh();
				}else{
					onFailure(state.getCode(), state.getMessage());
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				dataException();
				stopRefresh();
			}
		});
		
	}
	
	private void updateView(State<GiftHallInfo> state){
		
		// Each call replaces the slide view in the banner layout.
		if(state.getData().getBannerList().size() > 0){
			bannerLayout.setVisibility(View.VISIBLE);
			bannerLayout.removeAllViews();
			ImageSlideView imageSlideView = new ImageSlideView(context, state.getData().getBannerList());
			bannerLayout.addView(imageSlideView);
		}else{
			bannerLayout.setVisibility(View.GONE);
		}
		
		hotGiftHelper.setData(state.getData().getHotGiftList());
		newGiftHelper.setData(state.getData().getNewGiftList());
	}
	
	private void getLocalApps(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The scan runs off the main thread; its result reaches the UI only through
				// handler.
				String appIds = AppUtil.getZendanixGameStr(context);
				Message message = new Message();
				message.what = 1;
				message.obj = appIds;
				handler.sendMessage(message);
			}
		}).start();
		
	}
	
	private void getGiftInstalledData(String appIds){
		HttpHelper.getGiftInstalledData(context, appIds, new HttpCallback<ListState<GiftInfo>>() {

			@Override
			public void onSuccess(ListState<GiftInfo> state) {
				if(state.getCode() == 0){
					updateInstallView(state.getList());
				}else{
					onFailure(state.getCode(), state.getMessage());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		});
	}
	
	private void updateInstallView(List<GiftInfo> giftInfoList){
		// Empty input, or no gift with a positive count, returns without touching the flags, the
		// layout or the status text.
		if(giftInfoList==null||giftInfoList.size()==0)
			return ;
		
		List<GiftInfo> list = new ArrayList<>();
		for(GiftInfo giftInfo:giftInfoList){
			if(giftInfo.getGiftCount() > 0){
				list.add(giftInfo);
			}
		}
		if(list.size() == 0)
			return ;
		
		hasGiftGame = true;
		
		// Each successful call adds another InstalledGiftView; repeat scans are avoided only
		// because onResume checks the child count.
		InstalledGiftView installGiftView = new InstalledGiftView(context, list);
		installGameLayout.addView(installGiftView);
		
		installData();
	}

	@Override
	public void OnClick(ViewHelper helper, View v) {
		if(helper == hotGiftHelper){
		}else if(helper == newGiftHelper){
		}
	}

	@Override
	public void onClick(View v) {
		if(v == installInfoView){
			// A tap in state 0 does nothing.
			if (state==1) {
				//登录
				AppHelper.startLogin(context, new LoginCallback() {
					
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						// After login, installData re-evaluates the status, so the login prompt is
						// replaced by the next check's result.
						installData();
					}
					
					@Override
					public void onLoginFail(int errorCode, String errorMessage) {
					}
				});
			}else if(state==3){
				//下载
				AppHelper.showHotGameActivity(context, viewSource);
			}
		}else if(v == searchLayout){
			AppHelper.showSearchGiftActivity(context,"",viewSource);
			((Activity) context).overridePendingTransition(R.anim.gradually_in, R.anim.gradually_out);
		}else if(v==hotGiftHelper.titleHelper.getView()){
			AppHelper.showHotGiftActivity(context, viewSource);
		}else if(v==newGiftHelper.titleHelper.getView()){
			AppHelper.showNewGiftActivity(context, viewSource);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		installData();
		// Scans again on each resume until the installed section has a child, so while no gift is
		// found every resume scans again.
		if(installGameLayout.getChildCount()==0){
			getLocalApps();
		}
	}
}
