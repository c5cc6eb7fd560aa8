/*
 * Parses a response into a State whose data is a GiftHallInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftHallInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftHallParser implements ResponseParser<State<GiftHallInfo>> {
	@Override
	public State<GiftHallInfo> getResponse(String response) {
		Wson wson = new Wson();
		// GiftHallInfo.class supplies the data type that the erased generic argument of State
		// cannot provide.
		State<GiftHallInfo> state = new State<GiftHallInfo>(GiftHallInfo.class);
		return wson.getObject(state, response);
	}
}
