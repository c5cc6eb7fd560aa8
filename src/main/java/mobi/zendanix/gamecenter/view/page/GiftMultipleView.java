/*
 * Builds the gift list page from the intent's app id and connects a PagableListView to one of two
 * gift requests, chosen by that id at each load. The adapter binds the list view's own content
 * list, and returning to the screen rebinds the rows.
 */
package mobi.zendanix.gamecenter.view.page;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import mobi.zendanix.gamecenter.adapter.GiftAdapter;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.listview.PagableListView;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.ui.page.LoadOncePage;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * The gifts page of the gift screen: the gifts of the game in the "app_id" extra, or without it
 * the gifts most claimed, paged, each with its claim button (GiftAdapter). It loads when first
 * shown.
 */
public class GiftMultipleView extends LoadOncePage {

	private PagableListView<GiftInfo> giftListView;
	private GiftAdapter giftAdapter;
	private int appId;

	@SuppressWarnings("unchecked")
	public GiftMultipleView(Context context, Intent intent) {
		super(context);
		// 0 when the extra is missing, which picks loadHotGifts below.
		appId = intent.getIntExtra("app_id", 0);
		view = LayoutInflater.from(context).inflate(R.layout.gift_multiple_page, null);
		giftListView = (PagableListView<GiftInfo>) view.findViewById(R.id.gift_listview);
		// Bound to the list view's content list, so loaded pages show without copying.
		giftAdapter = new GiftAdapter(context, null, giftListView.getContentList(),
				R.layout.gift_giftofgame_list_item);
		giftListView.setAdapter(giftAdapter);
		giftListView.setRefreshData(new PagableListView.DataLoader<GiftInfo>() {
			@Override
			public void load(ResultCallback<ContentGather<GiftInfo>> returnData,
					ContentGather<GiftInfo> contentGather) {
				HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(GiftMultipleView.this.context);
				if (appId != 0) {
					httpDataHelper.loadGiftList(GiftMultipleView.this.context, contentGather, appId, returnData);
				} else {
					httpDataHelper.loadHotGifts(GiftMultipleView.this.context, contentGather, returnData);
				}
			}
		});
	}

	@Override
	protected void loadFirst() {
		giftListView.loadData();
	}

	@Override
	public void onActivityResume() {
		// Rebinds the rows from their records when the screen comes back.
		giftAdapter.notifyDataSetChanged();
	}
}
