/*
 * Runs the search page's no-result panel, which shows saved search keywords as chips for the given
 * type (GAME or GIFT), a clear-history control and four game image slots. Keywords come from
 * GameSearchKeywordOpenHelper. Tapping a chip forwards its text to the SearchNoneListener.
 * addKeyword stores a term and then rebuilds the chips. The delete control opens a confirmation
 * dialog that wipes this type's history.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.FlowLayout;
import mobi.zendanix.gamecenter.db.GameSearchKeywordOpenHelper;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;
import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;

public class SearchNoneViewHelper extends ViewHelper {

	public LinearLayout gamesLayout;

	public FlowLayout wordFlowLayout;
	public ImageView imgRefreshView;
	public TextView textRefreshView;

	public FlowLayout gameFlowLayout;

	private Activity activity;

	private NoticeDialog noticeDialog;
	public LinearLayout deleteLayout;
	public TextView titleWordView;
	public LinearLayout allDeleteLayout;
	public LinearLayout titleGameLayout;

	/**
	 * Type codes; the chosen one is passed to every keyword-store call (getData, saveOrUpdate,
	 * deleteAll).
	 */
	public static final int GAME = 0;
	public static final int GIFT = 1;
	private int type = SearchNoneViewHelper.GAME;

	private SearchNoneListener searchNoneListener;
	public List<ImageViewHelper> imageList = new ArrayList<ImageViewHelper>();
	int layoutId = R.layout.item_search_none;
	private GameSearchKeywordOpenHelper helper;

	public SearchNoneViewHelper(Activity activity, int parentId, int type,
			ViewSource viewSource) {
		super(activity, parentId, 0, viewSource);
		this.activity = activity;
		this.type = type;
		initView();
		// The store must exist before setKeywordView on the next line reads from it, and initView
		// must already have looked up the views it fills.
		helper = new GameSearchKeywordOpenHelper(activity);
		setKeywordView();
	}

	private void initView() {

		imgRefreshView = (ImageView) getView(R.id.img_refresh);
		textRefreshView = (TextView) getView(R.id.text_refresh);

		// Each slot is its own ImageViewHelper on parentView with position 0, differing only in
		// view id.
		imageList.add(new ImageViewHelper(parentView, R.id.game_1, 0,
				viewSource));
		imageList.add(new ImageViewHelper(parentView, R.id.game_2, 0,
				viewSource));
		imageList.add(new ImageViewHelper(parentView, R.id.game_3, 0,
				viewSource));
		imageList.add(new ImageViewHelper(parentView, R.id.game_4, 0,
				viewSource));

		gameFlowLayout = (FlowLayout) getView(R.id.game_layout);
		wordFlowLayout = (FlowLayout) getView(R.id.word_layout);

		deleteLayout = (LinearLayout) getView(R.id.delete_layout);
		titleWordView = (TextView) getView(R.id.title_keyword);
		allDeleteLayout = (LinearLayout) getView(R.id.all_delete_layout);

		titleGameLayout = (LinearLayout) getView(R.id.title_game);
		gamesLayout = (LinearLayout) getView(R.id.games);

		titleGameLayout.setVisibility(View.GONE);
		gamesLayout.setVisibility(View.GONE);

		deleteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == deleteLayout) {
			// The dialog is built once and reused, so later taps just show it again with the same
			// listener.
			if (noticeDialog == null) {
				noticeDialog = new NoticeDialog(activity, "是否清空搜索记录？");
				noticeDialog
						.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, int button_id) {
								// Only button id 1 clears the history; any other button just
								// dismisses. After deleteAll, setKeywordView reloads the now-empty
								// list and hides the title, chips and clear control.
								if (button_id == 1) {
									helper.deleteAll(type);
									wordFlowLayout.removeAllViews();
									setKeywordView();
								}
								noticeDialog.dismiss();
							}
						});
			}
			noticeDialog.show();
		}
	}

	private void setKeywordView() {
		wordFlowLayout.removeAllViews();
		List<KeywordInfo> list = helper.getData(type);
		// With no saved keywords the title, chip area and clear control are all hidden, so an
		// empty history leaves no blank header.
		if (null == list || list.size() == 0) {
			titleWordView.setVisibility(View.GONE);
			wordFlowLayout.setVisibility(View.GONE);
			allDeleteLayout.setVisibility(View.GONE);
		} else {
			titleWordView.setVisibility(View.VISIBLE);
			wordFlowLayout.setVisibility(View.VISIBLE);
			allDeleteLayout.setVisibility(View.VISIBLE);
		}
		for (KeywordInfo info : list) {
			TextView keywordView = getTextView(info.getKeyword());
			keywordView.setOnClickListener(keywordListener);
			wordFlowLayout.addView(keywordView);
		}
	}

	private View.OnClickListener keywordListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empty chip text is ignored; otherwise the text goes to the listener from
			// setSearchNoneListener, which must be set before a chip is tapped.
			if (v instanceof TextView) {
				String keyword = ((TextView) v).getText().toString();
				if (!StringUtil.isEmpty(keyword))
					searchNoneListener.keywordSelect(keyword);
			}
		}
	};

	/**
	 * Rebuilds every chip from the store rather than appending one, so the display matches
	 * whatever saveOrUpdate did with a repeated keyword.
	 */
	public void addKeyword(String keyword) {
		helper.saveOrUpdate(type, keyword);
		setKeywordView();
	}

	public void setSearchNoneListener(SearchNoneListener searchNoneListener) {
		this.searchNoneListener = searchNoneListener;
	}

	/**
	 * Builds one chip 30 dp tall with 4 dp margins, 12 dp horizontal padding (three times the 4 dp
	 * unit) and centred 12sp text.
	 */
	public TextView getTextView(String str) {
		int dip3 = MetricUtil.getDip(activity, 4);
		TextView textView = new TextView(activity);
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				MetricUtil.getDip(activity, 30));
		layoutParams.setMargins(dip3, dip3, dip3, dip3);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(12f);
		textView.setTextColor(activity.getResources().getColor(
				R.color.black_text));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(dip3 * 3, 0, dip3 * 3, 0);
		textView.setText(str);
		return textView;
	}

	public interface SearchNoneListener {
		public void keywordSelect(String keyword);
	}

}
