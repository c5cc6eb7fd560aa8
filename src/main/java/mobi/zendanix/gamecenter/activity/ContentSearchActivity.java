/*
 * Runs the search screen: a guide area with hot games and rotating keyword suggestions, and a
 * result list that replaces the guide after a search. Hot games and keywords are fetched through
 * HttpDataHelper into ContentGather holders, and keywords are then shown twelve at a time from a
 * cursor that wraps around the loaded list. Typing a query, or tapping a suggestion, goes through
 * search, which checks the text, hides the keyboard and reloads the GameListView with new
 * parameters. The refresh callback switches between the guide and the results depending on whether
 * any game came back, and the back button or key undoes that switch before closing the screen.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.adapter.HotGameAdapter;
import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.GameListView;
import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * 搜索界面
 */
public class ContentSearchActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * Page size handed to the result list adapter.
	 */
	public static final int LIST_PAGE_SIZE = 5;

	private LinearLayout guideLayout;
	private LinearLayout changeKeywordLayout;

	private GameListView gameListView;
	private GameListAdapter2 gameListAdapter;

	private ImageView backButton;
	private EditText searchEditText;
	private ImageView clearButton;
	private Button searchButton;

	private ContentGather<GameInfo> hotGameGather;
	private ContentGather<KeywordInfo> keywordGather;
	private SimpleAdapter keywordAdapter;
	private GridView keywordGrid;
	private GridView hotGameGrid;

	/**
	 * Index of the last keyword shown, kept across calls so each refresh continues where the last
	 * one stopped.
	 */
	private int keywordCursor = 0;

	/**
	 * Backing rows of keywordAdapter; showKeywords clears and refills this same list so the
	 * adapter sees the change, and onItemClick reads taps by position from it.
	 */
	private ArrayList<HashMap<String, Object>> keywordData = new ArrayList<HashMap<String, Object>>();

	public static final int KEYCODE_BACK = 4;// 返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_search);
		setTitleText("搜索");

		init();
		pageName = "search_propose_gamelist";
		StatisticsAgent.onPageStart(this, pageName);

	}

	private void init() {

		searchEditText = (EditText) findViewById(R.id.search_text);
		clearButton = (ImageView) findViewById(R.id.clear);
		searchButton = (Button) findViewById(R.id.search_btn);

		// The watcher only shows the clear icon while the field is non-empty.
		searchEditText.addTextChangedListener(textWatcher);
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);

		gameListView = (GameListView) findViewById(R.id.game_list);
		gameListAdapter = new GameListAdapter2(this,
				gameListView.getGameList(), R.layout.lib_game_list_item,
				LIST_PAGE_SIZE, "search_propose_gamelist");

		gameListView.setAdapter(gameListAdapter);
		// An empty result brings the guide back with a toast; any result hides the guide and shows
		// the list.
		gameListView.setRefreshDataCallback(new RefreshCallback() {
			@Override
			public void onRefreshed() {
				ArrayList<GameInfo> gameList = gameListView.getGameList();
				if (gameList.size() == 0) {
					guideLayout.setVisibility(View.VISIBLE);
					gameListView.setVisibility(View.GONE);

					Toast.makeText(
							ContentSearchActivity.this,
							"没有符合条件的游戏", 
							Toast.LENGTH_SHORT).show();
				} else {
					guideLayout.setVisibility(View.GONE);
					gameListView.setVisibility(View.VISIBLE);
				}
			}
		});
		// Results stay hidden until a search returns data, so the guide is shown first.
		gameListView.setVisibility(View.GONE);

		guideLayout = (LinearLayout) findViewById(R.id.search_guid_layout);

		changeKeywordLayout = (LinearLayout) findViewById(R.id.chang_keyword_layout);
		// When the loaded gather reports nothing more to fetch, the next batch comes from the
		// keywords already held; otherwise more are requested, and showKeywords runs on their
		// arrival.
		changeKeywordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keywordGather != null) {
					if (!keywordGather.ifHaveMore()) {
						showKeywords();
					} else {
						loadKeywords();
					}
				} else {
					loadKeywords();
				}
			}
		});

		hotGameGrid = (GridView) findViewById(R.id.hotgame_gridview);
		keywordGrid = (GridView) findViewById(R.id.keyword_gridview);

		// 创建一个SimpleAdapter
		String[] from = { "key_word" };
		int[] to = { R.id.key_word };
		keywordAdapter = new SimpleAdapter(this, keywordData,
				R.layout.search_keyword_grid_item, from, to);

		keywordGrid.setAdapter(keywordAdapter);
		keywordGrid.setOnItemClickListener(this);

		// Both requests start together and fill their grids independently when their callbacks
		// arrive.
		loadHotGames();
		loadKeywords();

		backButton = (ImageView) findViewById(R.id.back);

		backButton.setOnClickListener(clickListener);
	}

	/**
	 * 
	 * @Title loadHotGames
	 * @Description 加载热门游戏数据
	 */
	private void loadHotGames() {
		hotGameGather = new ContentGather<GameInfo>();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_hot", "1");

		ResultCallback<ContentGather<GameInfo>> returnData = new ResultCallback<ContentGather<GameInfo>>() {
			@Override
			public void onSuccess(int code, String msg,
					ContentGather<GameInfo> gameListTemp) {
				showHotGames(gameListTemp);

			}

			// A failed hot-game request leaves the grid without an adapter.
			@Override
			public void onFailure(int code, String msg) {
			}
		};

		HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);

		httpDataHelper.loadGameList(this, hotGameGather, params, returnData);
	}

	private void showHotGames(ContentGather<GameInfo> gameGatherTemp) {
		ArrayList<GameInfo> listTemp = gameGatherTemp.getContentList();
		// Only the first 10 hot games are shown: with 14 returned, indices 0 to 9 are copied and
		// the loop stops at i = 10. With none returned the grid is left as it was.
		if (listTemp.size() > 0) {
			ArrayList<GameInfo> list = new ArrayList<GameInfo>();
			for (int i = 0; i < listTemp.size(); i++) {
				if (i >= 10) {
					break;
				}
				list.add(listTemp.get(i));
			}
			HotGameAdapter hotGameAbapter = new HotGameAdapter(this, list,
					R.layout.search_hotgame_item, pageName);
			hotGameGrid.setAdapter(hotGameAbapter);
			hotGameAbapter.notifyDataSetChanged();
		}
	}

	private void loadKeywords() {
		// The gather is created once and reused, so each later request adds to the same holder.
		if (keywordGather == null) {
			keywordGather = new ContentGather<KeywordInfo>();
		}

		ResultCallback<ContentGather<KeywordInfo>> returnData = new ResultCallback<ContentGather<KeywordInfo>>() {
			@Override
			public void onSuccess(int code, String msg,
					ContentGather<KeywordInfo> gatherTemp) {
				onKeywordsLoaded(gatherTemp);
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		};
		HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(this);
		httpDataHelper.requestKeywords(this, keywordGather, returnData);
	}

	/**
	 * 
	 * @Title onKeywordsLoaded
	 * @Description 处理关键字列表加载结果
	 * @param gatherTemp
	 */
	private void onKeywordsLoaded(ContentGather<KeywordInfo> gatherTemp) {
		if (gatherTemp != null) {
			if (gatherTemp.getContentList().size() > 0) {

				// Non-empty results are merged into the shared gather; showKeywords runs either
				// way and redisplays what is already held when nothing new arrived.
				keywordGather.addData(gatherTemp);

			}
		}
		showKeywords();

	}

	private void showKeywords() {
		ArrayList<KeywordInfo> list = keywordGather.getContentList();

		// With no keywords loaded, the grid keeps its current rows.
		if (list.size() > 0) {
			keywordData.removeAll(keywordData);

			// The cursor advances before each read, so the first batch starts at index 1. With 5
			// keywords and the cursor at 0, the twelve slots take indices 1,2,3,4,0,1,2,3,4,0,1,2,
			// repetitions included, and the cursor stays at 2 for the next call.
			for (int i = 0; i < 12; i++) {
				keywordCursor++;
				keywordCursor = keywordCursor % list.size();

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_word", list.get(keywordCursor).getKeyword());
				keywordData.add(map);
			}
			keywordAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * 
	 * @Title textWatcher
	 * @Description 输入框改变事件
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Compares the whole text, so a field holding only spaces still shows the clear
			// button.
			if (s.toString().equals("")) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back:// 返回
				// The on-screen back icon and the hardware back key share goBack.
				goBack();
				break;
			case R.id.clear:// 清空
				searchEditText.setText("");
				break;
			case R.id.search_btn:// 搜索
				search();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @Title search
	 * @Description 发送搜索请求
	 */
	private void search() {

		// All spaces are removed before checking, so " a b " is searched as "ab" and a query of
		// only spaces counts as empty.
		String keyword = searchEditText.getText().toString().replaceAll(" ", "");
		if (StringUtil.isEmpty(keyword)) {
			Toast.makeText(
					ContentSearchActivity.this,
					"请输入关键词",
					Toast.LENGTH_SHORT).show();
		} else if(!TextUtil.isChineseLettersOrDigits(keyword)){
			Toast.makeText(
					ContentSearchActivity.this,
					"亲，只能输入中文、字母或数字哦", 
					Toast.LENGTH_SHORT).show();

		}else {
			// Only a query that passes both checks hides the keyboard and runs a search.
			InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("keyword", keyword);
			// clearData comes before the new parameters so that results from an earlier query do
			// not stay mixed into the list.
			params.put("internet_model", "2");
			gameListView.clearData();
			gameListView.setParams(params);
			gameListView.loadData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-start event is recorded again only while the hot-game guide is actually on
		// screen.
		if (hotGameGrid != null && hotGameGrid.isShown()) {
			StatisticsAgent.onPageStart(this, "search_propose_gamelist");
		}

		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals("com.zendanix.gamecenter.game_state_refresh")) {

			int appId = intent.getIntExtra("appId", 0);

			// 局部刷新
			if (appId != 0) {
				if (gameListAdapter != null)
					gameListAdapter.refreshItem(appId);
				// 全局刷新
			} else {
				if (gameListAdapter != null)
					gameListAdapter.notifyDataSetChanged();
			}
		} 
	}

	/**
	 * Back first leaves the result list for the guide, and only a second back, taken from the
	 * guide, closes the activity.
	 */
	public void goBack() {
		// 回到推荐界面
		if (gameListView.getVisibility() == View.VISIBLE) {
			guideLayout.setVisibility(View.VISIBLE);
			gameListView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key code is acted on, and the method returns false for every key.
			switch (event.getKeyCode()) {
			case KEYCODE_BACK:
				goBack();
				break;

			default:
				break;
			}
			return false;
		}
	
	

	/*
	 * ITEM的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		// Grid positions line up with keywordData rows because the SimpleAdapter is built on that
		// same list.
		String keyword = (String) keywordData.get(position).get("key_word");

		searchEditText.setText(keyword);
		StatisticsAgent.onEvent(this, pageName);
		// Fills the field first because search reads its query from searchEditText.
		search();

	}

	
}
