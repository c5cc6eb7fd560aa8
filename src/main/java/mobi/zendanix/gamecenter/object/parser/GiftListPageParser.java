/*
 * Parses a response into a State whose data is a GiftPageInfo of GiftInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.GiftPageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftListPageParser implements
		ResponseParser<State<GiftPageInfo<GiftInfo>>> {

	@Override
	public State<GiftPageInfo<GiftInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<GiftPageInfo<GiftInfo>> state = new State<GiftPageInfo<GiftInfo>>(
				GiftPageInfo.class);
		GiftPageInfo<GiftInfo> giftPageInfo = new GiftPageInfo<GiftInfo>(
				GiftInfo.class);
		// GiftPageInfo.class names the data type, and the preset page built with GiftInfo.class
		// names the item type. The erased generic parameters carry neither of them.
		state.setData(giftPageInfo);
		return wson.getObject(state,
				response);
	}

}
