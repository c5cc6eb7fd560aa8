/*
 * Shows a topic block made of a title bar, an optional banner image and four game cells. The block
 * can be built from an inflated layout or bound to an existing view. setData fills the cells from
 * a topic or from a plain game list. A tap on the banner opens the topic's game list, and a tap on
 * the title opens the hot games page.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class MainGameHViewHelper extends ViewHelper {
	public TitleGameViewHelper titleGameViewHelper;
	public List<GameItemVViewHelper> helperList;
	private FadeImageView imageView;

	static DisplayImageOptions imageOptions = new DisplayImageOptions();

	public MainGameHViewHelper(View contentView, int rid, int hotIndex, ViewSource viewSource) {
		super(contentView, rid, hotIndex, viewSource);
		initView();
	}

	public MainGameHViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_main_game_h, viewSource);
		initView();
	}

	private void initView() {
		// The cells are created in order with indexes 0 to 3, so helperList position i matches
		// list item i in setData.
		titleGameViewHelper = new TitleGameViewHelper(parentView, R.id.title_game, 0);

		imageView = (FadeImageView) getView(R.id.banner);
		// The banner stays gone until a topic with an image URL is bound.
		imageView.setVisibility(View.GONE);

		helperList = new ArrayList<GameItemVViewHelper>();

		helperList.add(new GameItemVViewHelper(parentView, R.id.game_1, 0, viewSource));
		helperList.add(new GameItemVViewHelper(parentView, R.id.game_2, 1, viewSource));
		helperList.add(new GameItemVViewHelper(parentView, R.id.game_3, 2, viewSource));
		helperList.add(new GameItemVViewHelper(parentView, R.id.game_4, 3, viewSource));
	}

	public void setTitle(String title) {
		titleGameViewHelper.setTitle(title);
	}

	public void setTitle(String title, boolean hasimage, boolean showmorejt) {
		titleGameViewHelper.setTitle(title, hasimage, showmorejt);
	}

	private TopicInfo topicInfo;

	public void setData(TopicInfo topic, DownloadInfo downloadInfo, boolean isShowTitle, boolean mLockImage) {
		this.topicInfo = topic;
		DebugSetting.toLog(topicInfo.toString());

		if (isShowTitle) {
			setTitle(topicInfo.getName());
			titleGameViewHelper.getView().setVisibility(View.VISIBLE);
		} else {
			titleGameViewHelper.getView().setVisibility(View.GONE);
		}

		if (!StringUtil.isEmpty(topicInfo.getImageUrl())) {
			// In locked mode only the placeholder drawable is set; the banner's visibility and
			// click listener are left as they are.
			if (mLockImage == false) {
				// The options object is static and shared, so the top-page placeholder is set
				// again before each load.
				imageOptions.showImageOnLoading(R.drawable.loading_page_top);
				ImageLoader.getInstance().displayImage(topicInfo.getImageUrl(), imageView, imageOptions);
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
			} else {
				imageView.setImageResource(R.drawable.loading_page_top);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}

		// Only the first four games are shown; extra items are ignored.
		int count = topic.getList().size();
		for (int i = 0; i < helperList.size(); i++) {
			// Every cell is hidden first so that leftovers from an earlier bind do not stay
			// visible. With two games, cells 0 and 1 are shown and cells 2 and 3 stay invisible,
			// keeping their space.
			helperList.get(i).parentView.setVisibility(View.INVISIBLE);
			if (i < count) {
				helperList.get(i).parentView.setVisibility(View.VISIBLE);
				helperList.get(i).setDatas(topic.getList().get(i), i, downloadInfo, mLockImage);
			}
		}
		titleGameViewHelper.getView().setOnClickListener(this);
	}

	/**
	 * Fills the cells from a plain list; the title and banner are left unchanged.
	 */
	public void setData(List<GameInfo> list, DownloadInfo downloadInfo) {
		int count = list.size();
		for (int i = 0; i < helperList.size(); i++) {
			helperList.get(i).parentView.setVisibility(View.INVISIBLE);
			if (i < count) {
				helperList.get(i).parentView.setVisibility(View.VISIBLE);
				helperList.get(i).setDatas(list.get(i), i, downloadInfo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imageView) {
			// The banner listener is only set by the topic setData, so topicInfo is set whenever
			// this branch runs.
			AppHelper.showTopicGameListActivity(context, topicInfo.getName(), topicInfo.getId(), viewSource);
		} else if (v == titleGameViewHelper.getView()) {
			AppHelper.showHotGameActivity(context, viewSource);
		}
	}

}
