/*
 * Shows a game list whose title, style and source come from a JSON "params" extra decoded into a
 * map. init builds a GameListAdapter2 over the GameListView's own list and passes the whole map to
 * the list view. When MODEL is "1" it adds a header with an image and a synopsis. After that it
 * sets the adapter and calls loadData. onReceive handles game-state broadcasts by refreshing one
 * item or redrawing the whole list.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listview.GameListView;
import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * 游戏列表Activity，根据来源特点展示不同样式的UI
 */
public class GameListActivity extends BaseActivity {

	public static final int MODE_HEADER = 1;
	public static final int MODE_PLAIN = 2;

	private TextView titleView;
	private GameListView gameListView;

	private Intent intent;

	private ImageView headImageView;
	private DisplayImageOptions imageOptions;
	private String viewSource;

	private GameListAdapter2 gameListAdapter;

	private View.OnClickListener noOpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamelist);
		setTitleText("");

		init();

		StatisticsAgent.onEvent(this, "activity_gamelist");
	}

	private void init() {

		imageOptions = NetworkUtil.getDisplayOptions(this, 3);

		intent = getIntent();
		Gson gson = new Gson();
		// The TypeToken makes Gson decode params as a generic map; the casts below expect TITLE,
		// MODEL, viewSource, IMAGE_URL and SYNOPSIS to hold JSON strings.
		Type type = new TypeToken<Map<String, Object>>() {
		}.getType();
		String paramString = intent.getStringExtra("params");
		@SuppressWarnings("unchecked")
		Map<String, Object> params = gson.fromJson(paramString, type);

		String titleStr = (String) params.get("TITLE");
		String model = (String) params.get("MODEL");
		viewSource = (String) params.get("viewSource");
		StatisticsAgent.trackViewSource(this, viewSource);

		gameListView = (GameListView) findViewById(R.id.game_list);
		gameListView.setFocusable(false);

		gameListAdapter = new GameListAdapter2(this, gameListView.getGameList(),
				R.layout.lib_game_list_item_home, 5, viewSource);
		gameListView.setParams(params);

		// String concatenation turns a missing TITLE into the text "null" instead of throwing.
		setTitleText("" + titleStr);
		// Only MODEL equal to "1" gets the header; any other value, or no MODEL, shows the plain
		// list.
		if (!StringUtil.isEmpty(model) && model.equals("1")) {

			String imageUrl = (String) params.get("IMAGE_URL");
			String synopsis = (String) params.get("SYNOPSIS");

			View headView = getLayoutInflater().inflate(
					R.layout.game_list_title, null);
			// The header is added before setAdapter, which runs at the end of init.
			gameListView.addHeaderView(headView);

			headImageView = (ImageView) findViewById(R.id.head_image);
			TextView synopsisText = (TextView) findViewById(R.id.head_synopsis);
			synopsisText.setText(synopsis);

			// Width is 0 before the first layout pass, so the listener ignores such passes. On the
			// first pass with a real width it removes itself and sets the height to 6/14 of the
			// width. For example, 700 px wide gives 700 * 6 / 14 = 300 px high.
			ViewTreeObserver vto1 = headImageView.getViewTreeObserver();
			vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				public void onGlobalLayout() {
					int width = headImageView.getWidth();

					if (width == 0) {
						return;
					}

					headImageView.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

					ViewGroup.LayoutParams headImageParams = headImageView
							.getLayoutParams();
					headImageParams.height = width * 6 / 14;
				}
			});

			// In no-image mode a local placeholder is shown and IMAGE_URL is not loaded.
			if (SettingsManager.getInstance(this).isNoImageMode()) {
				headImageView.setImageResource(R.drawable.loading_small);
			} else {
				ImageLoader.getInstance()
						.displayImage(imageUrl, headImageView, imageOptions);
			}
		}

		gameListView.setAdapter(gameListAdapter);
		gameListView.loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
		// The source is only reported again when one was supplied in params.
		if (!TextUtil.isEmpty(viewSource)) {
			StatisticsAgent.trackViewSourceResume(this, viewSource);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if (intent.getAction().equals("com.zendanix.gamecenter.game_state_refresh")) {

			// 实现局部刷新
			int appId = intent.getIntExtra("appId", 0);
			if (appId != 0) {
				gameListAdapter.refreshItem(appId);
			} else {// 不指定游戏，重新获取按钮状态
				gameListAdapter.notifyDataSetChanged();
			}
		}
	}
}
