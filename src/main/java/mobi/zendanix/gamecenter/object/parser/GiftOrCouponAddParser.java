/*
 * Parses a response into a State whose data is a GiftOrCouponAddInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GiftOrCouponAddInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GiftOrCouponAddParser implements
		ResponseParser<State<GiftOrCouponAddInfo>> {

	@Override
	public State<GiftOrCouponAddInfo> getResponse(String response) {
		Wson wson = new Wson();
		// Passing GiftOrCouponAddInfo.class is what tells the parser the data type, since State's
		// generic argument is not kept after compilation.
		State<GiftOrCouponAddInfo> state = new State<GiftOrCouponAddInfo>(
				GiftOrCouponAddInfo.class);
		return wson.getObject(state, response);
	}

}
