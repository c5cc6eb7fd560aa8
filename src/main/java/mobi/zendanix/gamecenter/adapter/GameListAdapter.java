/*
 * Serves two list shapes. The three-argument constructor gives one row per game. The recommend
 * constructor adds a playing-now row at the top and topic modules between the games, and the
 * positions are mapped through playingRows, topicRows and gameIndex. getCount, getItemViewType,
 * getItem and getView must use the same arithmetic: with a playing row, 12 games and 3 topics,
 * topicRows is min(3, 12/5) = 2 and the count is 12 + 2 + 1 = 15. updateGameState redraws visible
 * game rows in place, and two flags control icon loading and fade-in.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GaysPlayingGames;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.view.MainProposeTopicModuleView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of games: icon, name, category and size. A row opens the game's details.
 */
public class GameListAdapter extends BaseCommonAdapter<GameInfo> {

	private int layoutId;

	/**
	 * Defaults: icons load, rows do not fade in.
	 */
	private boolean showImages = true;
	private boolean animationEnabled = false;

	public GameListAdapter(Context context, List<GameInfo> games, int layoutId) {
		super(context, games, null);
		this.layoutId = layoutId;
	}

	/** Games of a topic's module shown after every TOPIC_EVERY games of the recommend list. */
	private static final int TOPIC_EVERY = 5;
	/**
	 * The three values match getViewTypeCount's 3, so the list recycles playing, topic and game
	 * rows only into their own kind.
	 */
	private static final int TYPE_GAME = 0;
	private static final int TYPE_TOPIC = 1;
	private static final int TYPE_PLAYING = 2;

	/**
	 * Null unless the recommend constructor ran; getItem and getView test topics to choose the
	 * plain or the mixed layout.
	 */
	private List<TopicInfo> topics;
	private List<GaysPlayingGames> playingGames;

	/**
	 * The recommend list: a first row with what others play now (when there is any), then the
	 * games with a topic module after every TOPIC_EVERY of them, while topics last.
	 */
	public GameListAdapter(Context context, List<GameInfo> games, List<TopicInfo> topics,
			List<GaysPlayingGames> playingGames) {
		this(context, games, R.layout.collect_game_listitem);
		this.topics = topics;
		this.playingGames = playingGames;
	}

	private int playingRows() {
		// At most one row, and none when the list is null or empty.
		return (playingGames == null || playingGames.isEmpty()) ? 0 : 1;
	}

	private int topicRows() {
		// A topic is placed only after a full group of TOPIC_EVERY games, so 9 games give 1 topic
		// row however many topics there are.
		return topics == null ? 0 : Math.min(topics.size(), datas.size() / TOPIC_EVERY);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position < playingRows()) {
			return TYPE_PLAYING;
		}
		// Positions after the playing row fall into groups of 6: five games, then a topic while
		// topics remain.
		int index = position - playingRows();
		// With the playing row, position 6 gives index 5: 5 % 6 is 5 and 5 / 6 is 0, which is
		// below topicRows, so it is topic 0.
		if (index % (TOPIC_EVERY + 1) == TOPIC_EVERY && index / (TOPIC_EVERY + 1) < topicRows()) {
			return TYPE_TOPIC;
		}
		return TYPE_GAME;
	}

	/** The game shown at that list position (the list's topics and the playing row skipped). */
	private int gameIndex(int position) {
		int index = position - playingRows();
		// Position 14 (with the playing row and 2 topics) gives index 13; min(13/6, 2) = 2 topics
		// came before it, so game 11.
		int topicsBefore = Math.min(index / (TOPIC_EVERY + 1), topicRows());
		return index - topicsBefore;
	}

	private View getPlayingView(View convertView, ViewGroup parent) {
		// A recycled playing row is cleared and filled again from the current playingGames.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.removeAllViews();
		TextView title = new TextView(context);
		title.setText("大家都在玩");
		title.setPadding(16, 12, 16, 4);
		row.addView(title);
		// One line per entry; a tap opens the details of a GameInfo built only from the entry's
		// appId.
		for (final GaysPlayingGames playing : playingGames) {
			TextView line = new TextView(context);
			line.setText(playing.getLoginAccount() + " 在玩 " + playing.getGameName());
			line.setPadding(16, 6, 16, 6);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameInfo game = new GameInfo();
					game.setAppId(Integer.parseInt(playing.getAppId()));
					AppNavigator.startGameDetail(context, game, "");
				}
			});
			row.addView(line);
		}
		return row;
	}

	/** False shows the placeholder instead of loading the icons. */
	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
	}

	/** True fades each row in as it is drawn. */
	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}

	/** Draws again the visible row of the game appId, if listView shows it. */
	public void updateGameState(int appId, AbsListView listView) {
		// Child i shows list position first + i; a ListView's header rows are subtracted to get
		// the adapter position.
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i - ((listView instanceof android.widget.ListView)
					? ((android.widget.ListView) listView).getHeaderViewsCount() : 0);
			// getItem may return a topic or the playing list, so only GameInfo items are compared
			// with appId.
			if (position >= 0 && position < getCount() && getItem(position) instanceof GameInfo
					&& ((GameInfo) getItem(position)).getAppId() == appId) {
				// The visible child is passed as convertView, so getView binds it in place and its
				// return value is not needed.
				getView(position, listView.getChildAt(i), listView);
			}
		}
	}

	@Override
	public int getCount() {
		return datas.size() + topicRows() + playingRows();
	}

	@Override
	public Object getItem(int position) {
		// Without topics, positions map straight onto the games.
		if (topics == null) {
			return datas.get(position);
		}
		int type = getItemViewType(position);
		if (type == TYPE_PLAYING) {
			return playingGames;
		} else if (type == TYPE_TOPIC) {
			// Topic k sits at index 6k + 5 after the playing row, so dividing by 6 gives k.
			return topics.get((position - playingRows()) / (TOPIC_EVERY + 1));
		}
		return datas.get(gameIndex(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (topics != null) {
			int type = getItemViewType(position);
			if (type == TYPE_PLAYING) {
				return getPlayingView(convertView, parent);
			} else if (type == TYPE_TOPIC) {
				MainProposeTopicModuleView module = convertView instanceof MainProposeTopicModuleView
						? (MainProposeTopicModuleView) convertView : new MainProposeTopicModuleView(context);
				int topicIndex = (position - playingRows()) / (TOPIC_EVERY + 1);
				module.bindTopic(topics.get(topicIndex), "main_propose_topic", context, topicIndex);
				return module;
			}
			// From here position is the index into datas, not the list position.
			position = gameIndex(position);
		}
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		final GameInfo game = datas.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// When images are off, the placeholder is set so that a recycled row does not keep the
		// previous game's icon.
		if (showImages) {
			ImageLoader.getInstance().displayImage(game.getIconUrl(), icon, R.drawable.loading_small);
		} else {
			icon.setImageResource(R.drawable.loading_small);
		}
		((TextView) convertView.findViewById(R.id.app_name)).setText(game.getAppName());
		((TextView) convertView.findViewById(R.id.taxonomy_name)).setText(game.getTaxonomyName());
		((TextView) convertView.findViewById(R.id.file_size)).setText(game.getFilesize());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.startGameDetail(context, game, "");
			}
		});
		if (animationEnabled) {
			convertView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
		return convertView;
	}
}
