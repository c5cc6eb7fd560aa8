/*
 * Maps a response string to a State of UserMoreInfo by giving Wson.getObject a typed empty state
 * along with the text.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UserMoreInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * 更多信息解析器
 */
public class  UserMoreParser implements ResponseParser<State<UserMoreInfo>>{

	@Override
	public State<UserMoreInfo> getResponse(String response) {
		// A new Wson and State are built on each call, so nothing carries over between responses.
		Wson wson = new Wson();
		State<UserMoreInfo> state = new State<UserMoreInfo>(UserMoreInfo.class);
		return wson.<State<UserMoreInfo>>getObject(state, response);
	}

}
