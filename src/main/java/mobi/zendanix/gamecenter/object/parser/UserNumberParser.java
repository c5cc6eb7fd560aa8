/*
 * Maps a response string to a State of UserNumberInfo by handing a typed empty state and the text
 * to Wson.getObject.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UserNumberInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class UserNumberParser implements ResponseParser<State<UserNumberInfo>> {

	@Override
	public State<UserNumberInfo> getResponse(String response) {
		Wson wson = new Wson();
		// The class argument supplies the payload type at runtime, where the generic parameter is
		// erased.
		State<UserNumberInfo> state = new State<UserNumberInfo>(
				UserNumberInfo.class);

		return wson.<State<UserNumberInfo>> getObject(state, response);
	}

}
