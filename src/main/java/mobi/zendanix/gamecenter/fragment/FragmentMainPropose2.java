/*
 * Shows a game-center recommendation tab as a pull-to-refresh list built from three separate
 * network loads: a game list, topics, and games other users are playing. It also shows a daily
 * promotion dialog and a floating banner image. Each load sets its own flag on success
 * (gameListLoaded, isDataLoaded, playingGamesLoaded), and the handler polls those flags every 100
 * ms. On first display, the MSG_BUILD_ADAPTER poll builds the adapter and fetches the banners once
 * all flags are set or 30 seconds pass. A pull refresh clears the flags and reloads, and the
 * MSG_CHECK_DATA poll ends the refresh; broadcasts retry unloaded parts after a connectivity
 * change.
 */
package mobi.zendanix.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.adapter.GameListAdapter;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.InstalledAppManager;
import mobi.zendanix.gamecenter.http.DataRequestHelper;
import mobi.zendanix.gamecenter.dialog.PromotionDialog;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.entity.GaysPlayingGames;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.impl.PullToRefreshLayout;
import mobi.zendanix.gamecenter.lib.BaseFragment;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.view.PullableListView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.HttpCallback;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.http.HttpTask;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;
import mobi.zendanix.wanjingyou.common.util.AppLogger;
import mobi.zendanix.wanjingyou.common.util.DataCache;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own result callback for the topic request and as the click listener of the
 * floating banner image.
 */
public class FragmentMainPropose2 extends BaseFragment
		implements
			View.OnClickListener,
			ResultCallback<ContentGather<TopicInfo>>,
			Refreshable {
	/**
	 * Set only when the playing-games response parses completely; cleared at the start of each
	 * pull refresh.
	 */
	private boolean playingGamesLoaded;
	/**
	 * Target of the floating banner, written by BannerImageCallback and read by onClick; it holds
	 * a web address when type is 4 and an app id as text otherwise.
	 */
	private String link;
	private int type;
	/**
	 * Cleared and refilled in place by loadPlayingGames rather than replaced.
	 */
	private ArrayList<GaysPlayingGames> playingGames;
	private PullableListView listView;
	private ArrayList<GameInfo> gameList;
	private ArrayList<TopicInfo> topicList;
	private GameListAdapter adapter;
	private ImageView suspendImage;
	private boolean gameListLoaded;
	/**
	 * The layout of the pull refresh in progress; it stays null before the first pull, so
	 * MSG_CHECK_DATA finishes nothing until then.
	 */
	private PullToRefreshLayout pendingRefreshLayout;
	/**
	 * Start of the current load round, used by both polls for their 30-second give-up.
	 */
	private long lastRefreshTime;
	private static final int MSG_CHECK_DATA = 1001;
	private static final int MSG_BUILD_ADAPTER = 1002;
	private static final int CHECK_DELAY_MS = 100;
	protected View rootView;
	private View animLayout;
	private ImageView animImage;
	private AnimationDrawable animDrawable;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Both polls re-post themselves every CHECK_DELAY_MS until their condition holds, so each
	 * check runs about ten times a second.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHECK_DATA) {
				// give up waiting after 30 seconds and mark everything as loaded
				if (System.currentTimeMillis() - lastRefreshTime >= 30 * 1000
						&& pendingRefreshLayout != null) {
					// On timeout, passes 1 instead of 0 and forces all three flags true, so
					// connectivity broadcasts stop re-requesting.
					pendingRefreshLayout.finishRefresh(1);
					isDataLoaded = true;
					gameListLoaded = true;
					playingGamesLoaded = true;
					return;
				} else if (isDataLoaded && gameListLoaded && playingGamesLoaded) {
					if (pendingRefreshLayout != null) {
						if (adapter != null) {
							// Turns back on the animation and images that scrolling may have
							// changed, then redraws rows from the reloaded lists.
							adapter.setAnimationEnabled(true);
							adapter.setShowImages(true);
							adapter.notifyDataSetChanged();
						}
						pendingRefreshLayout.finishRefresh(0);
					}
				} else {
					// For example, with topics loaded but games not, this reschedules the check
					// rather than finishing the refresh.
					sendEmptyMessageDelayed(MSG_CHECK_DATA, CHECK_DELAY_MS);
				}
			}

			if (msg.what == MSG_BUILD_ADAPTER) {
				// give up waiting after 30 seconds as a refresh does, and show what has loaded
				if (System.currentTimeMillis() - lastRefreshTime >= 30 * 1000) {
					isDataLoaded = true;
					gameListLoaded = true;
					playingGamesLoaded = true;
				}
				if (isDataLoaded && gameListLoaded && playingGamesLoaded) {
					// Banners are requested only here, when the adapter is first built, so a pull
					// refresh does not fetch them again.
					loadBanners();

					adapter = new GameListAdapter(getActivity(), gameList,
							topicList, playingGames);
					listView.setAdapter(adapter);
					if (animDrawable != null && animDrawable.isRunning()) {
						animDrawable.stop();
					}
					// animLayout is assigned later in onCreateView than the first post of this
					// message, but the message is handled from the queue after onCreateView
					// returns, so animLayout is set by then.
					animLayout.setVisibility(View.GONE);
				} else {
					sendEmptyMessageDelayed(MSG_BUILD_ADAPTER, CHECK_DELAY_MS);
				}
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameList = new ArrayList<GameInfo>();
		topicList = new ArrayList<TopicInfo>();
		playingGames = new ArrayList<GaysPlayingGames>();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_viewpager_propose2,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new RefreshListener());
		listView = (PullableListView) rootView
				.findViewById(R.id.pullablelistview);
		suspendImage = (ImageView) rootView.findViewById(R.id.suspend_image);
		// The three requests are issued before lastRefreshTime is stamped, so the 30-second window
		// counts from just after they start.
		loadAllData();
		lastRefreshTime = System.currentTimeMillis();
		handler.sendEmptyMessage(MSG_BUILD_ADAPTER);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state turns row animation off and images on; the refresh
				// poll turns animation back on.
				updateAdapterScroll();
				adapter.setShowImages(true);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		animLayout = rootView.findViewById(R.id.anim_layout);
		animImage = (ImageView) animLayout.findViewById(R.id.anim_image);
		// The layout's image must hold an AnimationDrawable for this cast; the animation runs
		// until the adapter is built.
		animDrawable = (AnimationDrawable) animImage.getDrawable();
		animDrawable.start();
		animLayout.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Removes pending polls so they stop touching views once the view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// An appId of 0, or a missing extra, redraws all rows; any other id updates only that
		// game's row through the list view.
		if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {
			int appId = intent.getIntExtra("appId", 0);
			if (appId != 0) {
				if (adapter != null) {
					adapter.updateGameState(appId, listView);
				}
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (action.equals("com.zendanix.gamecenter.set_nopic_browse")) {
			// When no-image mode is off, redraws visible rows so images appear.
			if (!SettingsManager.getInstance(getActivity()).isNoImageMode()) {
				refresh();
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 当网络变化后，刷新未加载的。
			if (!isDataLoaded) {
				// Only parts whose flag is still false are requested again, so parts that already
				// loaded are not fetched twice.
				loadTopicList();
			}
			if (!gameListLoaded) {
				loadGameList();
			}
			if (!playingGamesLoaded) {
				loadPlayingGames();
			}
		}
	}

	public void updateAdapterScroll() {
		if (adapter != null) {
			adapter.setAnimationEnabled(false);
		}
	}

	/**
	 * Each loader returns early when its flag is already set, so after a refresh clears the flags,
	 * all three run.
	 */
	public void loadAllData() {
		loadGameList();
		loadTopicList();
		loadPlayingGames();
	}

	private void loadBanners() {
		// 弹窗
		HttpCallback httpCallback = new HttpCallback() {

			@Override
			public void onResponse(Object result) {
				handleResponse((String) result);
			}

			public void handleResponse(String object) {
				// This exact empty-data body means there is no promotion; any other body is
				// parsed.
				if (!"{\"code\":0,\"message\":\"OK\",\"data\":null}"
						.equals(object)) {
					try {
						JSONObject obj = new JSONObject(object);
						JSONObject data = obj.getJSONObject("data");
						String imgUrl = data.getString("IMAGE_URL");
						String link = data.getString("LINK");
						int type = data.getInt("CLASS");
						// start and end are today's 00:00:00 and 23:59:59 in the default time
						// zone, found by formatting today's date and parsing it back with a time
						// appended.
						SimpleDateFormat formater = new SimpleDateFormat(
								"yyyy/MM/dd");
						SimpleDateFormat formater2 = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						long start = formater2.parse(
								formater.format(new Date()) + " 00:00:00")
								.getTime();
						long end = formater2.parse(
								formater.format(new Date()) + " 23:59:59")
								.getTime();
						System.out.println(start);
						System.out.println(end);
						long now = System.currentTimeMillis();
						// show the dialog at most once per day
						if (now > start && now < end) {
							LocalStorageMain localStorageMain = LocalStorageMain
									.getInstance(getActivity());
							if (localStorageMain.getLong("showDialog", 0L) < start) {
								// Uses the local link and type from this response, which hide the
								// fields that onClick reads.
								new PromotionDialog(getActivity(), imgUrl,
										link, type);
								localStorageMain.putLong("showDialog", now);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int code, String msg) {

			}
		};
		HttpTask<String> request = new HttpTask<String>(getActivity(), null,
				httpCallback, 1);
		request.execute("http://w.portal.example/api/banner_center/score/type/3");

		// 悬浮图标
		HttpTask<String> request2 = new HttpTask<String>(getActivity(), null,
				new BannerImageCallback(getActivity(), suspendImage), 1);
		request2.execute("http://w.portal.example/api/banner_center/score/type/4");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.suspend_image) {
			// When type is 4, link opens as a web page; otherwise link must parse as an integer
			// app id, and a non-numeric link ends in the toast.
			if (type == 4) {
				AppNavigator.openWebPage(v.getContext(), "", link);
			} else {
				try {
					GameInfo gameInfo = new GameInfo();
					gameInfo.setAppId(Integer.parseInt(link));

					AppNavigator.startGameDetail(v.getContext(), gameInfo,
							"main_sliding_image");
				} catch (Exception e) {
					AppLogger.printException(e);
					ToastUtil.show(v.getContext(), "连接已失效");
				}
			}
		}
	}

	private void loadPlayingGames() {
		if (!playingGamesLoaded) {
			HttpCallback httpCallback = new HttpCallback() {

				@Override
				public void onResponse(Object result) {
					handleResponse((String) result);
				}

				public void handleResponse(String object) {
					// Cleared before parsing; a JSONException partway through leaves the entries
					// added so far and keeps the flag false.
					playingGames.clear();
					try {
						JSONObject obj = new JSONObject(object);
						JSONArray each = obj.getJSONArray("data");
						for (int i = 0; i < each.length(); i++) {
							JSONObject jsonObject = each.getJSONObject(i);
							GaysPlayingGames games = new GaysPlayingGames();
							games.appId = jsonObject.getString("APP_ID");
							games.loginAccount = jsonObject
									.getString("LOGIN_ACCOUNT");
							games.userName = jsonObject.getString("USER_NAME");
							games.gameName = jsonObject.getString("NAME");
							games.Url = jsonObject.getString("ICON");
							// skip entries of the current user
							if (!games.userName.equals(GameSDK.getInstance()
									.getUserName())) {
								playingGames.add(games);
							}
						}
						// Reached only after every entry has parsed, so a connectivity change
						// requests the list again after any failure.
						playingGamesLoaded = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Errors leave playingGamesLoaded false, and the polls then wait for their
				// 30-second timeout.
				@Override
				public void onError(int code, String msg) {

				}
			};
			HttpTask<String> request3 = new HttpTask<String>(getActivity(),
					null, httpCallback, 1);
			request3.execute("http://w.portal.example/api/banner_center/download");
		}
	}

	private void loadTopicList() {
		// isDataLoaded serves as the topic flag; the result arrives in this fragment's onSuccess.
		if (!isDataLoaded) {
			ContentGather<TopicInfo> contentGather = new ContentGather<TopicInfo>();

			DataRequestHelper httpDataHelper = DataRequestHelper
					.getInstance(getActivity());
			httpDataHelper.requestTopics(getActivity(), contentGather, true, this);
		}
	}

	private void loadGameList() {
		if (!gameListLoaded) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("class_id", "245");
			ResultCallback<ContentGather<GameInfo>> httpReturnData = new ResultCallback<ContentGather<GameInfo>>() {

				@Override
				public void onSuccess(int code, String msg,
						ContentGather<GameInfo> gameGatherTemp) {
					ArrayList<GameInfo> gameInfoList = gameGatherTemp
							.getContentList();
					Map<Integer, Integer> installMap = InstalledAppManager
							.getInstance(getActivity()).getInstalledApps();
					// Installed games sort after uninstalled ones; Collections.sort is stable, so
					// each group keeps the server's order.
					Collections.sort(gameInfoList, new InstalledFirstComparator(
							installMap));
					gameList.clear();
					// Requests 40 games but keeps at most 25: 40 returned gives 25, and 10
					// returned gives 10.
					for (int i = 0; i < 25 && i < gameInfoList.size(); i++) {
						gameList.add(gameInfoList.get(i));
					}
					gameListLoaded = true;

				}

				@Override
				public void onFailure(int code, String msg) {
					// Failure only logs, so gameListLoaded stays false until a later success or a
					// timeout.
					AppLogger.error("首页获取游戏列表数据失败,code=" + code + ",msg=" + msg);
				}
			};
			ContentGather<GameInfo> games = new ContentGather<GameInfo>();
			DataRequestHelper httpDataHelper = DataRequestHelper.getInstance(getActivity());
			httpDataHelper.requestGames(getActivity(), games, params, httpReturnData,
					40);

		}
	}

	@Override
	public void onSuccess(int code, String msg, ContentGather<TopicInfo> gatherTemp) {
		// 获取专题数据成功
		topicList.clear();
		// Keeps at most the first 4 topics, so 2 returned gives 2.
		for (int i = 0; i < 4 && i < gatherTemp.getContentList().size(); i++) {
			topicList.add(gatherTemp.getContentList().get(i));
		}
		isDataLoaded = true;
	}

	/**
	 * Failure leaves isDataLoaded false, so the polls wait for the timeout unless a connectivity
	 * change reloads the topics.
	 */
	@Override
	public void onFailure(int code, String msg) {

	}

	@Override
	public void refresh() {
		if (adapter != null) {
			// invalidateViews redraws the visible rows without rebuilding the adapter.
			listView.invalidateViews();
		}
	}

	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Remembered so MSG_CHECK_DATA can finish this refresh later.
			pendingRefreshLayout = pullToRefreshLayout;
			gameListLoaded = false;
			isDataLoaded = false;
			playingGamesLoaded = false;
			LocalStorageMain main = LocalStorageMain.getInstance(getActivity());
			DataCache mCache = NetworkUtil.getCache(getActivity());
			// Removes the cache entries whose keys are stored in LocalStorageMain under
			// "recommend" and "AdvertView" before reloading.
			mCache.remove(main.getString("recommend", ""));
			mCache.remove(main.getString("AdvertView", ""));
			loadAllData();
			// lastRefreshTime is set after posting, but the message runs no sooner than 100 ms
			// later, so it sees the new time.
			handler.sendEmptyMessageDelayed(MSG_CHECK_DATA, CHECK_DELAY_MS);
			lastRefreshTime = System.currentTimeMillis();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		}
	}

	/**
	 * Raw Comparator that casts both arguments to GameInfo.
	 */
	public class InstalledFirstComparator implements Comparator {
		Map<Integer, Integer> installedAppIds;

		@Override
		public int compare(Object lhs, Object rhs) {
			GameInfo game1 = (GameInfo) lhs;
			GameInfo game2 = (GameInfo) rhs;
			return compareInstalled(game1, game2);
		}

		public InstalledFirstComparator(Map<Integer, Integer> appIdMap) {
			this.installedAppIds = appIdMap;
		}

		/**
		 * Returns 1 when only game1 is installed and -1 when only game2 is, and 0 otherwise. For
		 * example, installed A against uninstalled B gives 1, so B is placed first.
		 */
		public int compareInstalled(GameInfo game1, GameInfo game2) {
			int result = 0;
			// A game counts as installed when its app id is a key of the map; the values are
			// ignored.
			boolean contain1 = installedAppIds.containsKey(game1.getAppId());
			boolean contain2 = installedAppIds.containsKey(game2.getAppId());

			if (contain1) {
				if (contain2) {
				} else {
					result = 1;
				}
			} else {
				if (contain2) {
					result = -1;
				}
			}

			return result;
		}

	}

	class BannerImageCallback implements HttpCallback {
		private ImageView bannerImage;
		private Context mContext;

		public BannerImageCallback(Context context, ImageView imageView) {
			mContext = context;
			bannerImage = imageView;
		}

		@Override
		public void onResponse(Object result) {
			parseBanner((String) result);
		}

		public void parseBanner(String object) {
			if ("{\"code\":0,\"message\":\"OK\",\"data\":null}".equals(object)) {
				// The empty-data body hides the floating image.
				bannerImage.setVisibility(View.GONE);
			} else {
				try {
					JSONObject obj = new JSONObject(object);
					JSONObject data = obj.getJSONObject("data");
					String imgUrl = data.getString("IMAGE_URL");
					// Writes the fragment's link and type fields, which onClick reads.
					link = data.getString("LINK");
					type = data.getInt("CLASS");
					ImageLoader.getInstance().displayImage(imgUrl, bannerImage,
							new mobi.zendanix.wanjingyou.common.http.image.ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										mobi.zendanix.wanjingyou.common.http.image.FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									// Both the click listener and visibility wait for the image to
									// load, so a failed load leaves the image without a listener
									// and its visibility unchanged.
									bannerImage
											.setOnClickListener(FragmentMainPropose2.this);
									bannerImage.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}

							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(int code, String msg) {

		}

	}
}
