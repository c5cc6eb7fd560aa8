/*
 * Parses a response into a State whose data is a GameRecommendInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GameRecommendInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GameRecommendParser implements ResponseParser<State<GameRecommendInfo>> {

	@Override
	public State<GameRecommendInfo> getResponse(String response) {
		Wson wson = new Wson();
		// The class is passed in because the GameRecommendInfo type argument of State is erased
		// and cannot be read back when parsing.
		State<GameRecommendInfo> state = new State<GameRecommendInfo>(GameRecommendInfo.class);
		return wson.getObject(state, response);
	}

}
