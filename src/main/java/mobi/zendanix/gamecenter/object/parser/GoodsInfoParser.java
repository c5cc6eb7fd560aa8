/*
 * Parses a response into a State whose data is a single GoodsInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GoodsInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GoodsInfoParser implements ResponseParser<State<GoodsInfo>> {

	@Override
	public State<GoodsInfo> getResponse(String response) {
		Wson wson = new Wson();
		// GoodsInfo.class gives the parser the data type, because the generic argument of State is
		// erased at runtime.
		State<GoodsInfo> state = new State<GoodsInfo>(GoodsInfo.class);
		return wson.getObject(state,response);
	}

}
