/*
 * Parses the home response into a State whose data is a HomeInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class HomeParser implements ResponseParser<State<HomeInfo>> {

	@Override
	public State<HomeInfo> getResponse(String response) {
		Wson wson = new Wson();
		// HomeInfo.class supplies the data type to the parser, which the erased State<HomeInfo>
		// argument cannot do.
		State<HomeInfo> state = new State<HomeInfo>(HomeInfo.class);
		return wson.getObject(state, response);
	}

}
