/*
 * Parses a response into a State whose data is a single GamePopupInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GamePopupInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GamePopupParser implements ResponseParser<State<GamePopupInfo>> {

	@Override
	public State<GamePopupInfo> getResponse(String response) {
		Wson wson = new Wson();
		// The explicit GamePopupInfo.class is what lets the parser know the data type, because
		// State's type argument is not kept at runtime.
		State<GamePopupInfo> state = new State<GamePopupInfo>(GamePopupInfo.class);
		return wson.getObject(state, response);
	}

}
