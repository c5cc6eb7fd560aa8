/*
 * Builds a topics strip over an inner pager of three game rankings, one GameListView2 per tab. A
 * ranking loads when its tab is selected or, for the current tab, when the page loads. The ranks
 * list keeps tab order, and the pager, the tab labels and the touch rules index it by position.
 * Horizontal drags go to the strip first, then to the inner pager, and only otherwise to the
 * surrounding panel.
 */
package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.page.list.GameListView2;
import mobi.zendanix.gamecenter.touch.TouchInterceptor;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;

/**
 * 排行: the topics strip (set by the screen) over three rankings, new, online and single-player
 * games, each in its own tab and loaded when its tab is first shown. Drags stay with the strip
 * or the inner pager while they can still move that way.
 */
public class ThirdRankPage extends LoadOncePage implements TouchInterceptor {

	private ViewPager rankPager;
	private HorizontalScrollView topicScroll;
	private List<GameListView2> ranks = new ArrayList<GameListView2>();

	public ThirdRankPage(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.rank_third_page, null);
		topicScroll = (HorizontalScrollView) view.findViewById(R.id.topic_scroll);
		rankPager = (ViewPager) view.findViewById(R.id.rank_pager);

		// Each row is label, query key, value; the online and single-player rankings differ only
		// in is_single being 2 or 1.
		String[][] tabs = { { "新游榜", "is_new", "1" }, { "网游榜", "is_single", "2" },
				{ "单机榜", "is_single", "1" } };
		int[] tabIds = { R.id.text1, R.id.text2, R.id.text3 };
		List<View> pages = new ArrayList<View>();
		List<TextView> tabViews = new ArrayList<TextView>();
		ArrayList<DynamicLoadable> loadables = new ArrayList<DynamicLoadable>();
		for (int i = 0; i < tabs.length; i++) {
			Map<String, Object> params = new HashMap<String, Object>();
			// One param per ranking, for example is_new set to 1 for the first tab.
			params.put(tabs[i][1], tabs[i][2]);
			GameListView2 rank = new GameListView2(context, params);
			ranks.add(rank);
			pages.add(rank.getView());
			loadables.add(rank);
			TextView tab = (TextView) view.findViewById(tabIds[i]);
			tab.setText(tabs[i][0]);
			// Tapping the label switches the pager to index i, which matches the rank's place in
			// ranks.
			tab.setOnClickListener(new TabClickListener(rankPager, i));
			tabViews.add(tab);
		}
		rankPager.setAdapter(new ViewPagerAdapter(pages, false));
		// The first rank loads with the page (load), the others when their tab is selected.
		rankPager.setOnPageChangeListener(new MyOnPageChangeListener(context, 0,
				(LinearLayout) view.findViewById(R.id.cursor_linearLayout), tabViews));
		// Added next to the cursor listener set above, so both hear each selection.
		rankPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ranks.get(position).load();
			}
		});
	}

	@Override
	protected void loadFirst() {
		// The current item is 0 before any swipe, so the first load fetches the new-game ranking.
		ranks.get(rankPager.getCurrentItem()).load();
	}

	/** The host's broadcasts go on to each ranking. */
	@Override
	public void onReceive(Context context, Intent intent) {
		for (GameListView2 rank : ranks) {
			rank.onReceive(context, intent);
		}
	}

	public void showTopics(ArrayList<TopicInfo> topicList, String viewSource) {
		RecommendPage.fillTopics(context, (LinearLayout) view.findViewById(R.id.topic_layout),
				topicList, viewSource);
		topicScroll.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent event, int moveDirect) {
		if (RecommendPage.stripTakes(topicScroll, event, moveDirect)) {
			return true;
		}
		// The pager keeps a drag while it has a tab that way: moveDirect 1 needs a tab before the
		// current one, -1 one after. On tab 0 a drag with 1, or on tab 2 of 3 a drag with -1, goes
		// to the panel.
		return (moveDirect == 1 && rankPager.getCurrentItem() != 0)
				|| (moveDirect == -1 && rankPager.getCurrentItem() != ranks.size() - 1);
	}
}
