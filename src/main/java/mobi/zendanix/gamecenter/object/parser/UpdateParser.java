/*
 * Maps an update response string to a State of UpdateInfo by passing a typed empty state and the
 * text to Wson.getObject.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * 更新信息解析器
 */
public class UpdateParser implements ResponseParser<State<UpdateInfo>> {

	@Override
	public State<UpdateInfo> getResponse(String response) {
		Wson wson = new Wson();
		// The class argument supplies the payload type at runtime, where generics are erased.
		State<UpdateInfo> state = new State<UpdateInfo>(UpdateInfo.class);
		return wson.<State<UpdateInfo>>getObject(state, response);
	}
}
