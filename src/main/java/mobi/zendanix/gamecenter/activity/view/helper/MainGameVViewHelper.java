/*
 * Renders a list row with a title bar, an optional banner image and up to five game items
 * separated by divider lines. A click on the title opens a game list screen chosen by the row's
 * position. The constructor binds five GameItemViewHelper instances and four divider views from
 * the inflated layout. setData hides all of them and then shows only as many items as the data
 * holds. setTitle must be called to make this helper the title's click listener, or OnClick never
 * sees title clicks. setKFData fills the existing items with another data form, or hides the whole
 * row when the list is null or empty.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class MainGameVViewHelper extends ViewHelper implements ViewHelper.OnHelperClickListener {
	/**
	 * Static, so every row shares it; the banner setData sets its loading placeholder again before
	 * each display.
	 */
	static DisplayImageOptions imageOptions = new DisplayImageOptions();

	public int position = 0;
	/**
	 * These initializers run after the superclass constructor returns, so parentView and getView
	 * already refer to the inflated row layout.
	 */
	public TitleGameViewHelper titleGameViewHelper = new TitleGameViewHelper(parentView, R.id.title_game, 0);
	public FadeImageView imageView = (FadeImageView) getView(R.id.banner);
	/**
	 * Item helpers in display order; each receives its index 0 to 4 as its position.
	 */
	public List<GameItemViewHelper> helperList = new ArrayList<GameItemViewHelper>();
	/**
	 * The divider at index i sits between item i and item i+1, so there is one fewer divider than
	 * items.
	 */
	public List<View> lineList;

	public MainGameVViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_main_game_v, viewSource);
		helperList.add(new GameItemViewHelper(parentView, R.id.game_1, 0, viewSource));
		helperList.add(new GameItemViewHelper(parentView, R.id.game_2, 1, viewSource));
		helperList.add(new GameItemViewHelper(parentView, R.id.game_3, 2, viewSource));
		helperList.add(new GameItemViewHelper(parentView, R.id.game_4, 3, viewSource));
		helperList.add(new GameItemViewHelper(parentView, R.id.game_5, 4, viewSource));
		lineList = new ArrayList<View>();
		lineList.add(getView(R.id.line_1));
		lineList.add(getView(R.id.line_2));
		lineList.add(getView(R.id.line_3));
		lineList.add(getView(R.id.line_4));
	}

	public void setTitle(String title) {
		titleGameViewHelper.setTitle(title);
		titleGameViewHelper.setOnHelperClickListener(this);
	}

	/**
	 * Every item is recoloured and hidden, and its divider hidden, before it is shown again if
	 * data exists. Divider i-1 is shown only when item i is shown, so no divider trails the last
	 * visible item. Example: with 3 games, items 0 to 2 and dividers 0 and 1 become visible, while
	 * items 3 and 4 and dividers 2 and 3 stay gone. Entries past the fifth are ignored, and datas
	 * must not be null.
	 */
	public void setData(int position, List<GameInfo> datas, DownloadInfo downloadInfo, boolean mLockImage) {
		this.position = position;
		// A row that setKFData hid is shown again when it is bound anew.
		parentView.setVisibility(View.VISIBLE);
		int size = datas.size();
		for (int i = 0; i < helperList.size(); i++) {
			helperList.get(i).introView.setTextColor(context.getResources().getColor(R.color.light_gray_text2));
			helperList.get(i).parentView.setVisibility(View.GONE);
			if (i < lineList.size()) {
				lineList.get(i).setVisibility(View.GONE);
			}
			if (i < size) {
				helperList.get(i).parentView.setVisibility(View.VISIBLE);
				helperList.get(i).setData(datas.get(i), i,  downloadInfo,true, true, mLockImage);
				if (i - 1 >= 0 && i - 1 < lineList.size()) {
					lineList.get(i - 1).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Binds the items first, then the banner. An empty URL hides the banner. With mLockImage set,
	 * only the placeholder drawable is set, the URL is not loaded and the banner's visibility is
	 * left as it was.
	 */
	public void setData(int position, List<GameInfo> datas, String imageUrl, DownloadInfo downloadInfo, boolean mLockImage) {
		setData(position, datas, downloadInfo, mLockImage);
		if (!StringUtil.isEmpty(imageUrl)) {
			if (!mLockImage) {
				imageOptions.showImageOnLoading(R.drawable.loading_page_top);
				ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setImageResource(R.drawable.loading_page_top);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setData, this neither resets item or divider visibility; it only passes entries to
	 * the first min(size, 5) items.
	 */
	public void setKFData(List<GameInfo> datas) {
		if (datas == null || datas.size() == 0) {
			parentView.setVisibility(View.GONE);
		} else {
			int size = datas.size();
			for (int i = 0; i < helperList.size(); i++) {
				if (i < size) {
					helperList.get(i).setKFData(datas.get(i));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Title clicks choose a screen by row position: 3 opens the new-game screen with argument 1, 0
	 * to 2 open the rank screen with that same position, and 4 calls showJingxuanGameActivity. Any
	 * other position does nothing.
	 */
	@Override
	public void OnClick(ViewHelper helper, View parentView) {
		if (helper == titleGameViewHelper) {
			if (position == 3) {
				AppHelper.showNewGameActivity(context, 1, viewSource);
			} else if (position == 0 || position == 1 || position == 2) {
				AppHelper.showRankGameActivity(context, position, viewSource);
			} else if (position == 4) {
				AppHelper.showJingxuanGameActivity(context, viewSource);
			}

		}
	}
}
