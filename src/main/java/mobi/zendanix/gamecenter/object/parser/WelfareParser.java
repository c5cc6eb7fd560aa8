/*
 * Maps a welfare response string to a State of WelfareInfo by passing a typed empty state and the
 * text to Wson.getObject.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.WelfareInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * 福利信息解析器
 */
public class WelfareParser implements ResponseParser<State<WelfareInfo>> {

	@Override
	public State<WelfareInfo> getResponse(String response) {
		Wson wson = new Wson();
		// A fresh state per call means results from earlier responses never leak into this one.
		State<WelfareInfo> state = new State<WelfareInfo>(WelfareInfo.class);
		return wson.<State<WelfareInfo>>getObject(state, response);
	}

}
