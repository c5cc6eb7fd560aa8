/*
 * Builds the gift page from the same list layout as the comments page, hiding its summary area. It
 * connects a PagableListView to the gift request for the game's app id. The adapter binds the list
 * view's own content list, and a tap opens the detail screen for the tapped gift's id.
 */
package mobi.zendanix.gamecenter.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.gamecenter.adapter.RowLayoutAdapter;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.ui.page.LoadOncePage;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Gifts page of the game info screen: the game's gifts, a page at a time, loaded when the page
 * is first shown; a row opens the gift's detail screen.
 */
public class GameGiftView extends LoadOncePage {

	private GameInfo gameInfo;
	private PagableListView<GiftInfo> listView;

	public GameGiftView(Context context, GameInfo gameInfo) {
		super(context);
		this.gameInfo = gameInfo;
		view = LayoutInflater.from(context).inflate(R.layout.gameinfo_page_list, null);
		// The summary area is not used on this page.
		view.findViewById(R.id.summary_layout).setVisibility(View.GONE);
		listView = (PagableListView<GiftInfo>) view.findViewById(R.id.list);
		// Created after listView is assigned, because GiftAdapter's constructor reads its content
		// list.
		listView.setAdapter(new GiftAdapter());
		listView.setRefreshData(new PagableListView.DataLoader<GiftInfo>() {
			@Override
			public void load(ResultCallback<ContentGather<GiftInfo>> returnData,
					ContentGather<GiftInfo> contentGather) {
				// Reads the gameInfo field at each page request.
				HttpDataHelper.getInstance(GameGiftView.this.context).loadGiftList(
						GameGiftView.this.context, contentGather,
						GameGiftView.this.gameInfo.getAppId(), returnData);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The list resolves the tapped position to its item; any item that is not a
				// GiftInfo opens nothing.
				if (item instanceof GiftInfo) {
					AppHelper.showGiftInfoActivity(GameGiftView.this.context,
							((GiftInfo) item).getId(), false, StatisticsConstant.gameDetailsGiftPage);
				}
			}
		});
	}

	/** Loads the first page the first time the page is shown. */
	@Override
	protected void loadFirst() {
		listView.loadData();
	}

	private class GiftAdapter extends RowLayoutAdapter<GiftInfo> {

		GiftAdapter() {
			super(GameGiftView.this.context, listView.getContentList(), R.layout.gameinfo_gift_item);
		}

		@Override
		protected void bindView(View convertView, GiftInfo gift) {
			// The small loading drawable shows until the icon arrives; the remaining and total
			// counts then fill the gameinfo_gift_left string.
			ImageLoader.getInstance().displayImage(gift.getIconUrl(),
					(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
			((TextView) convertView.findViewById(R.id.name)).setText(gift.getGiftName());
			((TextView) convertView.findViewById(R.id.content)).setText(gift.getContent());
			((TextView) convertView.findViewById(R.id.gift_left)).setText(context.getString(
					R.string.gameinfo_gift_left, gift.getCountLeave(), gift.getCountAll()));
		}
	}
}
