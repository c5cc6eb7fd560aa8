/*
 * Parses a response into a State whose data is one AdInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class PopupParser implements ResponseParser<State<AdInfo>> {

	@Override
	public State<AdInfo> getResponse(String response) {
		Wson wson = new Wson();
		// AdInfo.class gives the parser the data type, since the generic argument of State is
		// erased at runtime.
		State<AdInfo> state = new State<AdInfo>(AdInfo.class);
		return wson.getObject(state, response);
	}

}
