/*
 * Parses a game detail response into a State whose data is one GameInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GameDetailsParser implements ResponseParser<State<GameInfo>> {

	@Override
	public State<GameInfo> getResponse(String response) {
		Wson wson = new Wson();
		// GameInfo.class tells the parser what to build for the data, since the generic argument
		// is erased at runtime.
		State<GameInfo> state = new State<GameInfo>(GameInfo.class);
		return wson.getObject(state, response);
	}

}
