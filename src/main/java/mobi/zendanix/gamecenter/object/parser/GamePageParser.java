/*
 * Parses a paged game response into a State wrapping a PageInfo of GameInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GamePageParser implements
		ResponseParser<State<PageInfo<GameInfo>>> {

	@Override
	public State<PageInfo<GameInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<PageInfo<GameInfo>> state = new State<PageInfo<GameInfo>>(
				PageInfo.class);
		PageInfo<GameInfo> pageInfo = new PageInfo<GameInfo>(
				GameInfo.class);
		// The outer PageInfo.class alone does not say what the page holds. The preset PageInfo,
		// built with GameInfo.class, provides that item type to the parse.
		state.setData(pageInfo);
		return wson.getObject(state, response);
	}

}
