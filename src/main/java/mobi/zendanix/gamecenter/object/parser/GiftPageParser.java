/*
 * Parses a paged gift response into a State wrapping a PageInfo of GiftInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftPageParser implements
		ResponseParser<State<PageInfo<GiftInfo>>> {

	@Override
	public State<PageInfo<GiftInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<PageInfo<GiftInfo>> state = new State<PageInfo<GiftInfo>>(
				PageInfo.class);
		PageInfo<GiftInfo> giftPageInfo = new PageInfo<GiftInfo>(
				GiftInfo.class);
		// PageInfo.class covers only the data type. The preset PageInfo, created with
		// GiftInfo.class, adds the item type that erasure would otherwise lose.
		state.setData(giftPageInfo);
		return wson.getObject(state, response);
	}

}
