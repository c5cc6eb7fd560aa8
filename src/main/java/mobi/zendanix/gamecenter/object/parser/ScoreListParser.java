/*
 * Parses a paged score response into a State wrapping a PageInfo of ScoreInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.ScoreInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class ScoreListParser implements
		ResponseParser<State<PageInfo<ScoreInfo>>> {

	@Override
	public State<PageInfo<ScoreInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<PageInfo<ScoreInfo>> state = new State<PageInfo<ScoreInfo>>(
				PageInfo.class);
		PageInfo<ScoreInfo> pageInfo = new PageInfo<ScoreInfo>(
				ScoreInfo.class);
		// PageInfo.class tells the State what its data is, and the preset PageInfo built with
		// ScoreInfo.class tells what each item is. Erased generics supply neither.
		state.setData(pageInfo);
		return wson.getObject(state, response);
	}

}
