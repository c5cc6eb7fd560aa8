/*
 * Parses a paged coupon response into a State wrapping a PageInfo of CouponInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.CouponInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class CouponParser implements ResponseParser<State<PageInfo<CouponInfo>>> {

	@Override
	public State<PageInfo<CouponInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<PageInfo<CouponInfo>> state = new State<PageInfo<CouponInfo>>(
				PageInfo.class);
		PageInfo<CouponInfo> pageInfo = new PageInfo<CouponInfo>(
				CouponInfo.class);
		// PageInfo.class names the data type and the preset PageInfo names its item type. Both are
		// needed because neither level survives erasure of the generic parameters.
		state.setData(pageInfo);
		return wson.getObject(
				state, response);
	}

}
