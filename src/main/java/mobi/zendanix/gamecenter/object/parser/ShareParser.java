/*
 * Parses a response into a State whose data is a ShareInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.ShareInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class ShareParser implements ResponseParser<State<ShareInfo>> {

	@Override
	public State<ShareInfo> getResponse(String response) {
		Wson wson = new Wson();
		// ShareInfo.class gives the parser the data type, because State's generic argument is not
		// available at runtime.
		State<ShareInfo> state = new State<ShareInfo>(ShareInfo.class);
		return wson.getObject(state, response);
	}

}
