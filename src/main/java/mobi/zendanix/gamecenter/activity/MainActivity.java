/*
 * Runs the main three-page screen of the app and, shortly after start, checks in the background
 * whether the app or any installed game has an update and whether a game popup should be shown.
 * onCreate registers the static instance, starts UpdateService, sets up the game center and builds
 * the pages. It then posts three requests to run after two seconds; their results go to
 * LocalStorageMain flags and to red-dot markers on the tab bar and title bar. Every tab change,
 * whether from a swipe, onResume or onNewIntent, passes through tabSelect, which asks the chosen
 * pager to load its content.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.MainTabViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleMainViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NewGameDialog;
import mobi.zendanix.gamecenter.dialog.NewUpdateDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.dialog.ProposeDialog;
import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.impl.IMainUserRed;
import mobi.zendanix.gamecenter.lib.MultiPagerBaseActivity;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GamePopupInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.viewpager.pager.MainPager;
import mobi.zendanix.gamecenter.viewpager.pager.UserPager;
import mobi.zendanix.gamecenter.viewpager.pager.WelfarePager;
import mobi.zendanix.sdk.update.UpdateService;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.lib.BaseApplication;
import mobi.zendanix.wanjingyou.common.util.DateUtils;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class MainActivity extends MultiPagerBaseActivity implements ViewHelper.OnHelperClickListener, ViewPager.OnPageChangeListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so isRunning reports whether a live instance
	 * exists.
	 */
	public static MainActivity instance = null;
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * Boolean and string flags written after the update checks, so other code can read the results
	 * later without another request.
	 */
	public static final String IS_WANJINGYOU_UPDATE_KEY = "is_wanjingyou_update_key";
	public static final String IS_GAME_UPDATE_KEY = "is_game_update_key";
	public static final String WANJINGYOU_UPDATE_VERSION_NAME_KEY = "wanjingyou_update_version_name_key";
	
	/**
	 * Popup bookkeeping kept across launches: time of the last type-2 popup, the server interval,
	 * the day stamp of the current counting day, and how many popups were shown that day.
	 */
	public static final String GAME_POPUP_PROVIOUS_TIME_KEY = "game_popup_provious_time_key";
	public static final String GAME_POPUP_INTERVAL_TIME_KEY = "game_popup_interval_time_key";
	public static final String GAME_POPUP_FIRST_TIME_KEY = "game_popup_first_time_key";
	public static final String GAME_POPUP_NUMBER_KEY = "game_popup_number_key";
	
	
	private int currentIndex;

	private MainPager mainPager;
	private WelfarePager welfarePager;
	private UserPager userPager;
	
	private boolean isTabClick = false;//是否点击事件
	private NoticeDialog dialog; // 提示对话框
	
	public static boolean isRunning(){
		return instance!=null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// instance is assigned before init(), so code reached from the pagers during setup already
		// sees isRunning() as true.
		instance = this;
		viewSource = StatisticsConstant.mainPage;
		DebugSetting.toLog("调试1");
		UpdateService.start(this);
		initGameCenter();
		init();
		
		// This Handler is created on the main thread, so the three requests start on the UI thread
		// two seconds after creation rather than during layout.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getUpdateInfo();
				getGamePopupInfo();
				getLocalGameUpdateData();
				
			}
		},2000);
		DebugSetting.toLog("调试2");
		
	}
	
	private void initGameCenter(){
		// Being offline only shows a toast; setup still continues.
		if(!NetworkUtil.isNetConnected(this)){
			ToastUtil.showLongToast(this, getResources().getString(R.string.no_network_notice));
		}
		gameCenter = GameCenter.getInstance(this);
		gameCenter.initGameCenter(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Removing the support-library fragment key means pager fragments are not restored from
		// saved state and are rebuilt fresh on recreation.
		if (outState != null) {
			String FRAGMENTS_TAG = "android:support:fragments";
			outState.remove(FRAGMENTS_TAG);
		}
		super.onSaveInstanceState(outState);
	}
	
	
	private void init() {
		// The order matters: initView assigns viewPager, which initTab needs to attach the
		// listener, and tabSelect(0) needs the pagerList that initTab fills.
		sloveLink();
		initView();
		initTab();
		tabSelect(0);
	}
	
	private void sloveLink(){
		// -1 is passed on when the launching intent carries no class id; an ad page opens only if
		// a non-empty link extra is present.
		int classId = getIntent().getIntExtra("link_class_id", -1);
		String link = getIntent().getStringExtra("link");
		if(!StringUtil.isEmpty(link)){
			AppHelper.showAdActivity(this, classId, link, viewSource);
		}
	}
	
	private TitleMainViewHelper titleHelper;
	private View titleMineView;
	private LinearLayout searchLayout;
	private GameCenter gameCenter;
	
	private void initView(){
		titleHelper = new TitleMainViewHelper(this, R.id.title_main, 0, viewSource);
		titleMineView = findViewById(R.id.title_mine);
		titleMineView.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages and a limit of 3, all pages stay in memory once created.
		viewPager.setOffscreenPageLimit(3);
		
		mainTabViewHelper = new MainTabViewHelper(this, viewPager);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
	}
	
	/**
	 * index must be 0 to 2, because pagerList holds exactly three pagers.
	 */
	private void tabSelect(int index) {
		currentIndex = index;
		pagerList.get(index).dynamicLoad();
	}
	private MainTabViewHelper mainTabViewHelper;
	
	private void initTab() {
		mainPager = new MainPager(this);
		welfarePager = new WelfarePager(this);
		userPager = new UserPager(this);
		pagerList = new ArrayList<>();
		viewList = new ArrayList<View>();
		// Gives the user pager a way to switch the tab red dot through setUserRedShow.
		userPager.setiFragmentUserRed(iFragmentUserRed);
		// The insertion order fixes the page positions (0 main, 1 welfare, 2 user). onPageSelected
		// relies on position 2 being the user page.
		pagerList.add(mainPager);
		pagerList.add(welfarePager);
		pagerList.add(userPager);

		initViewPager();
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		// The exit dialog is built once and reused on every later back press.
		if(dialog == null){
			dialog = new NoticeDialog(this, "确定退出万精游吗?");
			dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, int position) {
					// Button position 1 is the confirm choice. It stores a flag, closes the
					// tracked activities and ends the process. Any other button only dismisses the
					// dialog.
					if(position == 1){
						isFinishAnimation = false;
						LocalStorageMain.getInstance(MainActivity.this).putBoolean("is_show_start_activity", true);
						BaseApplication baseApplication = BaseApplication.getInstance();
						baseApplication.closeActivitiesBeforeExit();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
						ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						mActivityManager.killBackgroundProcesses(getPackageName());
					}
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	public void OnClick(ViewHelper viewHelper, View view) {

	}


	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}


	/**
	 * Page 2 swaps the main title bar for the user title bar and clears the tab red dot.
	 */
	public void onPageSelected(int position) {
		tabSelect(position);
		if(position == 2){
			titleHelper.getView().setVisibility(View.GONE);
			titleMineView.setVisibility(View.VISIBLE);
			setUserRedShow(false);
		}else{
			titleHelper.getView().setVisibility(View.VISIBLE);
			titleMineView.setVisibility(View.GONE);
		}
	}


	public void onPageScrollStateChanged(int state) {
		DebugSetting.toLog("ViewPager state " + state);
		if (state == ViewPager.SCROLL_STATE_IDLE)
			isTabClick = false;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Because onNewIntent calls setIntent, this reads the extra from the newest intent on each
		// resume.
		int position = getIntent().getIntExtra("task_to_rank", -1);
		if(position!=-1 ){
			tabSelect(position);
			viewPager.setCurrentItem(position);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The tab is switched only when the intent explicitly carries a position.
		if (intent.hasExtra("position")) {
			int position = intent.getIntExtra("position", 0);
			isTabClick = true;
			tabSelect(position);
			viewPager.setCurrentItem(position);

		}
	}
	
	@Override
	protected void onDestroy() {
		// Resets the static flags so that a later instance starts with no dialog marked as shown.
		HttpHelper.appReport(this, 2);
		GameCenter.releaseFromView();
		instance=null;
		MainPager.isShowDialog = false;
		ProposeDialog.isShow = false;
		super.onDestroy();
	}
	
	
	private void getUpdateInfo(){
		HttpHelper.getUpdateInfo(this, null, new HttpCallback<State<UpdateInfo>>() {
			
			@Override
			public void onSuccess(State<UpdateInfo> state) {
				// An update is offered only if the response code is 0, data is present and the
				// server's versionCode is higher than the installed one. For example, server 12
				// against installed 11 shows the dialog, stores the version name and turns on the
				// settings red dot.
				if(state.getCode() == 0 && state.getData()!=null && state.getData().getVersionCode()>AppUtil.getVersionCode(MainActivity.this)){
					NewUpdateDialog newUpdateDialog = new NewUpdateDialog(MainActivity.this, state.getData());
					newUpdateDialog.show();
					LocalStorageMain.getInstance(MainActivity.this).putBoolean(IS_WANJINGYOU_UPDATE_KEY, true);
					LocalStorageMain.getInstance(MainActivity.this).putString(WANJINGYOU_UPDATE_VERSION_NAME_KEY, state.getData().getVersionName());
					userPager.setSetRedShow(true);
				}else{
					LocalStorageMain.getInstance(MainActivity.this).putBoolean(IS_WANJINGYOU_UPDATE_KEY, false);
					userPager.setSetRedShow(false);
				}
			}
			
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// A failure clears the stored flag but leaves the user pager's red dot as it was.
				LocalStorageMain.getInstance(MainActivity.this).putBoolean(IS_WANJINGYOU_UPDATE_KEY, false);
			}
		});
	}
	
	
	IMainUserRed iFragmentUserRed = new IMainUserRed() {
		
		@Override
		public void setRedShow(boolean isShowRed) {
			setUserRedShow(isShowRed);
		}
		
	};
	private boolean hasRed=false;

	/**
	 * This works as a latch. Once a false call sets hasRed, later true calls no longer show the
	 * dot. For example, opening page 2 hides the dot, and a later request from the user pager to
	 * show it is ignored.
	 */
	public void setUserRedShow(boolean isShow) {
		if(!isShow){
			hasRed = true;
			mainTabViewHelper.setRedShow(2, false);
		}else{
			if(!hasRed){
				mainTabViewHelper.setRedShow(2, true);
			}
		}
	}
	
	private void getGamePopupInfo(){
		// Loaded lazily because the field may still be null when the delayed request runs.
		if (localStorageMain==null) {
			localStorageMain = LocalStorageMain.getInstance(this);
		}
		HttpHelper.getGamePopupData(this, new HttpCallback<State<GamePopupInfo>>() {
			
			@Override
			public void onSuccess(State<GamePopupInfo> state) {
				// A new day (or no stored day) resets the daily count to 0 and always pops up.
				// Type 2 can also pop up while the count is below alertNum, when there is no
				// earlier popup or the earlier one plus timespan is not after now. Example:
				// timespan 3600, previous 1000, now 5000 gives 4600 <= 5000, so it is eligible.
				if(state.getCode() == 0 && state.getData()!= null){
					long timespan = state.getData().getTimespan();
					localStorageMain.putLong(GAME_POPUP_INTERVAL_TIME_KEY, timespan);
					
					boolean isPopup = false;
					long dateTimeStamp = DateUtils.getTimeStamp();
					long dateStamp = DateUtils.changeDataStamp(dateTimeStamp);
					long firstTime = localStorageMain.getLong(GAME_POPUP_FIRST_TIME_KEY, -1);
					DebugSetting.toLog("dateTimeStamp " + dateTimeStamp +" dateStamp "+dateStamp+" firstTime "+firstTime);
					if(firstTime <= 0 || firstTime <dateStamp){
						localStorageMain.putLong(GAME_POPUP_FIRST_TIME_KEY, dateStamp);
						localStorageMain.putInt(GAME_POPUP_NUMBER_KEY, 0);
						isPopup = true;
					}
					// Read after the possible new-day reset, so a new day starts counting from 0.
					int number = localStorageMain.getInt(GAME_POPUP_NUMBER_KEY, 0);
					DebugSetting.toLog("number " + number);
					if(state.getData().getAlertType() == 2){
						long proviousTime = localStorageMain.getLong(GAME_POPUP_PROVIOUS_TIME_KEY, -1);
						DebugSetting.toLog("proviousTime "+ proviousTime);
						if(proviousTime<=0 || timespan + proviousTime<=dateTimeStamp ){
							if(number < state.getData().getAlertNum()){
								localStorageMain.putLong(GAME_POPUP_PROVIOUS_TIME_KEY, dateTimeStamp);
								isPopup = true;
							}
						}
					}
					
					// Each shown popup adds one to the count, including the new-day popup. With
					// alertNum 3, the new-day popup makes the count 1, and later type-2 popups
					// stop once the count reaches 3.
					if(isPopup){
						localStorageMain.putInt(GAME_POPUP_NUMBER_KEY, number+1);
						NewGameDialog newGameDialog = new NewGameDialog(MainActivity.this, state.getData().getIcon(), state.getData().getIconClick());
						newGameDialog.show();
					}
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				
			}
		});
	}
	
	/**
	 * Replaced by the worker thread in getLocalGameUpdateData and read on the main thread only
	 * after the handler message arrives.
	 */
	List<AppInfo> appList = new  ArrayList<AppInfo>();
	LocalStorageMain localStorageMain;
	/**
	 * Created on the main thread, so any message sent here runs getGameUpdateData on the UI
	 * thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getGameUpdateData();
		};
	};
	private void getLocalGameUpdateData(){
		// The installed-game scan runs off the main thread, and the handler brings its result back
		// to the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				appList = AppUtil.getZendanixGames(MainActivity.this);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	
	private void getGameUpdateData(){
		String packages = AppUtil.getZendanixGameStr(appList);
		// With no matching installed games, the flag is cleared without making a request.
		if(StringUtil.isEmpty(packages)){
			LocalStorageMain.getInstance(this).putBoolean(IS_GAME_UPDATE_KEY, false);
		}else{
			HttpHelper.getPackageGameData(this, packages, new HttpCallback<State<AppPageInfo<GameInfo>>>() {
				
				@Override
				public void onSuccess(State<AppPageInfo<GameInfo>> state) {
					boolean isHas = false;
					// isHas becomes true for the first installed app whose package matches a
					// server entry with a higher versionCode, for example installed 3 against
					// server 5. The break statements stop both loops after that.
					if(state.getCode() == 0 && state.getData().getList()!=null && state.getData().getList().size()>0){
						for(GameInfo gameInfo : state.getData().getList()){
							for(AppInfo appInfo : appList){
								if(!isHas){
									if(appInfo.getPackageName().equals(gameInfo.getPackageName())
											&& appInfo.getVersionCode()<gameInfo.getVersionCode()){
										isHas = true;
										break;
									}
								}else{
									break;
								}
							}
						}
					}
					// This path only turns the title red dot on, never off.
					if(isHas){
						titleHelper.setRedShow(true);
					}
					
					LocalStorageMain.getInstance(MainActivity.this).putBoolean(IS_GAME_UPDATE_KEY, isHas);
				}
				
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					LocalStorageMain.getInstance(MainActivity.this).putBoolean(IS_GAME_UPDATE_KEY, false);
					
				}
			});
		}
	}
	
	@Override
	public void onDownload(DownloadInfo downloadInfo) {
		super.onDownload(downloadInfo);
		// After the base download handling, the title red dot is shown while the stored
		// new-game-download flag is set.
		if(LocalStorageMain.getInstance(this).getBoolean("is_has_new_game_dowmload", false)){
			titleHelper.setRedShow(true);
		}

	}
	@Override
	public void solveBroadcast(Context context, Intent intent) {
		// Broadcasts are handled only by the user pager.
		userPager.solveBroadcast(context, intent);
	}
}
