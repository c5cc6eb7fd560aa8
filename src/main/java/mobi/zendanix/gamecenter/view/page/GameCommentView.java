/*
 * Builds the comment page from the shared list layout and connects a PagableListView to the
 * platform's comment request for the current game. The adapter binds the list view's own content
 * list, so adding to that list and notifying the adapter is enough to show a row. refreshComments
 * swaps in a new game record and reloads only when the page has already loaded. addComment puts a
 * published comment at the top or falls back to a reload. Each refresh ends by showing or hiding
 * the empty text.
 */
package mobi.zendanix.gamecenter.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Date;

import mobi.zendanix.gamecenter.callback.RefreshCallback;
import mobi.zendanix.gamecenter.adapter.RowLayoutAdapter;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.ui.page.LoadOncePage;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameComment;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * Comments page of the game info screen: the game's grade, a button to write a comment (the
 * publish screen answers the screen's onActivityResult, request 10001) and the comments, a page
 * at a time, loaded when the page is first shown.
 */
public class GameCommentView extends LoadOncePage {

	private static final int[] STAR_IDS = { R.id.grade_star_1, R.id.grade_star_2,
			R.id.grade_star_3, R.id.grade_star_4, R.id.grade_star_5 };

	private GameInfo gameInfo;
	private PagableListView<GameComment> listView;
	private CommentAdapter adapter;

	public GameCommentView(Context context, GameInfo gameInfo) {
		super(context);
		this.gameInfo = gameInfo;
		// Assigned to the page's view field and inflated without a parent.
		view = LayoutInflater.from(context).inflate(R.layout.gameinfo_page_list, null);
		listView = (PagableListView<GameComment>) view.findViewById(R.id.list);
		// Must come after listView is found, because the adapter's constructor reads listView's
		// content list.
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		listView.setRefreshData(new PagableListView.DataLoader<GameComment>() {
			@Override
			public void load(ResultCallback<ContentGather<GameComment>> returnData,
					ContentGather<GameComment> contentGather) {
				// Reads the gameInfo field at request time, so pages loaded after refreshComments
				// use the new record's app id.
				HttpDataHelper.getInstance(GameCommentView.this.context).loadComments(
						GameCommentView.this.context, contentGather,
						GameCommentView.this.gameInfo.getAppId(), returnData);
			}
		});
		listView.setRefreshDataCallback(new RefreshCallback() {
			@Override
			public void onRefreshed() {
				showEmpty();
			}
		});
		View write = view.findViewById(R.id.btn_write);
		write.setVisibility(View.VISIBLE);
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.showPublishCommentActivity(GameCommentView.this.context,
						GameCommentView.this.gameInfo.getAppId(),
						GameCommentView.this.gameInfo.getVersionName(),
						StatisticsConstant.gameDetailsPage);
			}
		});
	}

	/** Loads the first page the first time the page is shown. */
	@Override
	protected void loadFirst() {
		listView.loadData();
	}

	/** Shows the grade of the game's new record; comments loaded before are loaded again. */
	public void refreshComments(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		((TextView) view.findViewById(R.id.summary)).setText(context.getString(
				R.string.gameinfo_comment_summary, gameInfo.getGrade()));
		// Before the first showing nothing has been loaded, and loadFirst will load with the new
		// record later.
		if (loaded) {
			reload();
		}
	}

	/**
	 * A comment the user has just published (JSON of a GameComment) goes to the top; without one
	 * the list is loaded again from the platform.
	 */
	public void addComment(String gameCommentStr) {
		// Gson gives null for a null or empty string, which takes the reload branch.
		GameComment comment = new Gson().fromJson(gameCommentStr, GameComment.class);
		if (comment != null) {
			// This list is the adapter's own data, so notifying the adapter below draws the new
			// row at the top.
			listView.getContentList().add(0, comment);
			adapter.notifyDataSetChanged();
			showEmpty();
		} else {
			reload();
		}
	}

	private void reload() {
		// Clearing and notifying before the request empties the rows at once, so old comments are
		// not shown beside the new ones.
		listView.clearData();
		adapter.notifyDataSetChanged();
		listView.loadData();
	}

	private void showEmpty() {
		TextView empty = (TextView) view.findViewById(R.id.empty_text);
		empty.setText(R.string.gameinfo_no_comment);
		empty.setVisibility(listView.getContentList().isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class CommentAdapter extends RowLayoutAdapter<GameComment> {

		CommentAdapter() {
			super(GameCommentView.this.context, listView.getContentList(),
					R.layout.list_item_gameinfo_comment);
		}

		/**
		 * Times are in seconds; multiplying by 1000L gives milliseconds as a long, e.g. 1500000000
		 * becomes 1500000000000. A null version shows nothing rather than "vnull".
		 */
		@Override
		protected void bindView(View convertView, GameComment comment) {
			((TextView) convertView.findViewById(R.id.nick_name)).setText(comment.getUserName());
			((TextView) convertView.findViewById(R.id.content)).setText(comment.getContent());
			((TextView) convertView.findViewById(R.id.version)).setText(
					comment.getVersionName() == null ? "" : "v" + comment.getVersionName());
			((TextView) convertView.findViewById(R.id.comment_time)).setText(
					NetworkUtil.getDateString(new Date(comment.getTime() * 1000L), "yyyy-MM-dd HH:mm"));
			// Star i is filled when i < grade: grade 3 fills the first three of five, and grade 0
			// fills none.
			for (int i = 0; i < STAR_IDS.length; i++) {
				((ImageView) convertView.findViewById(STAR_IDS[i])).setImageResource(
						i < comment.getGrade() ? R.drawable.grade_star_give : R.drawable.grade_star);
			}
		}
	}
}
