/*
 * Parses a response into a bare State built from State.class alone, so no class is given for its
 * payload.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class StateParser implements ResponseParser<State> {

	@Override
	public State getResponse(String response) {
		Wson wson = new Wson();
		return wson.getObject(State.class, response);
	}
}
