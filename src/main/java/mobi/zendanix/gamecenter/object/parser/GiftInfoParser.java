/*
 * Parses a response into a State whose data is a single GiftInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftInfoParser implements ResponseParser<State<GiftInfo>> {

	@Override
	public State<GiftInfo> getResponse(String response) {
		Wson wson = new Wson();
		// GiftInfo.class gives the parser the data type, which is not available from the generic
		// argument at runtime.
		State<GiftInfo> state = new State<GiftInfo>(GiftInfo.class);
		return wson.getObject(state, response);
	}
}
