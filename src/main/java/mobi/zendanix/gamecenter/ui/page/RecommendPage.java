package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.listener.TopicClickListener;
import mobi.zendanix.gamecenter.listview.GameListView;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 推荐: the topics strip (set by the screen once the topics come) over the hot games, loaded when
 * the page is first shown. A drag on the strip stays with the strip while it can scroll.
 */
public class RecommendPage extends LoadOncePage implements TouchInterceptor {

	private GameListView gameListView;
	private GameListAdapter2 adapter;
	private HorizontalScrollView topicScroll;

	public RecommendPage(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.recommend_page, null);
		topicScroll = (HorizontalScrollView) view.findViewById(R.id.topic_scroll);
		gameListView = (GameListView) view.findViewById(R.id.list);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_hot", "1");
		gameListView.setParams(params);
		adapter = new GameListAdapter2(context, gameListView.getGameList(), R.layout.lib_game_list_item,
				20, "recommend_gamelist");
		gameListView.setAdapter(adapter);
	}

	@Override
	protected void loadFirst() {
		gameListView.loadData();
	}

	/** Download states may have changed while away. */
	@Override
	public void onActivityResume() {
		adapter.notifyDataSetChanged();
	}

	public void setTopicList(ArrayList<TopicInfo> topicList) {
		fillTopics(context, (LinearLayout) view.findViewById(R.id.topic_layout), topicList,
				"recommend_topic_image");
		topicScroll.setVisibility(View.VISIBLE);
	}

	/** The topics as image cells in the strip; a cell opens the topic's games. */
	static void fillTopics(Context context, LinearLayout strip, List<TopicInfo> topics, String viewSource) {
		strip.removeAllViews();
		for (TopicInfo topic : topics) {
			View cell = LayoutInflater.from(context).inflate(R.layout.topic_strip_item, strip, false);
			ImageLoader.getInstance().displayImage(topic.getImageUrl(),
					(ImageView) cell.findViewById(R.id.icon), R.drawable.loading_small);
			((TextView) cell.findViewById(R.id.name)).setText(topic.getName());
			cell.setOnClickListener(new TopicClickListener(context, topic, viewSource));
			strip.addView(cell);
		}
	}

	/** A drag on the strip belongs to the strip while it can still scroll that way. */
	static boolean stripTakes(HorizontalScrollView strip, MotionEvent event, int moveDirect) {
		int[] at = new int[2];
		strip.getLocationOnScreen(at);
		if (strip.getVisibility() != View.VISIBLE || event.getRawY() < at[1]
				|| event.getRawY() > at[1] + strip.getHeight()) {
			return false;
		}
		return strip.canScrollHorizontally(moveDirect == 1 ? -1 : 1);
	}

	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
		return stripTakes(topicScroll, event, moveDirect);
	}
}
