/*
 * Parses a response into a State whose data is an AppGiftPageInfo of GiftInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.AppGiftPageInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class AppGiftPageParser implements
		ResponseParser<State<AppGiftPageInfo<GiftInfo>>> {

	@Override
	public State<AppGiftPageInfo<GiftInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<AppGiftPageInfo<GiftInfo>> state = new State<AppGiftPageInfo<GiftInfo>>(
				AppGiftPageInfo.class);
		AppGiftPageInfo<GiftInfo> giftPageInfo = new AppGiftPageInfo<GiftInfo>(
				GiftInfo.class);
		// The outer class only says the data is an AppGiftPageInfo. Presetting a page built with
		// GiftInfo.class is what supplies the item type, which the erased generic cannot carry.
		state.setData(giftPageInfo);
		return wson.getObject(state,
				response);
	}

}
