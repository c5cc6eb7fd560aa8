/*
 * Parses a response into a ListState whose entries are GiftInfo objects.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftListParser implements ResponseParser<ListState<GiftInfo>> {

	@Override
	public ListState<GiftInfo> getResponse(String response) {
		Wson wson = new Wson();
		// Each entry's type comes from GiftInfo.class, because the generic argument of ListState
		// is erased at runtime.
		ListState<GiftInfo> state = new ListState<GiftInfo>(GiftInfo.class);
		return wson.getObject(state, response);
	}

}
