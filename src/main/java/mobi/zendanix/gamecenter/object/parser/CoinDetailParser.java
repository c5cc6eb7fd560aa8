/*
 * Parses a response into a State whose data is a CoinDetailInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.CoinDetailInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class CoinDetailParser implements
		ResponseParser<State<CoinDetailInfo>> {

	@Override
	public State<CoinDetailInfo> getResponse(String response) {
		Wson wson = new Wson();
		// CoinDetailInfo.class is passed because State<CoinDetailInfo> alone keeps no record of
		// its data type at runtime.
		State<CoinDetailInfo> state = new State<CoinDetailInfo>(
				CoinDetailInfo.class);
		return wson.getObject(state, response);
	}

}
