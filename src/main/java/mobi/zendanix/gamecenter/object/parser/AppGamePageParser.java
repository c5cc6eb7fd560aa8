/*
 * Parses a response into a State whose data is an AppPageInfo holding GameInfo items.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * 应用游戏分页数据解析类
 */
public class AppGamePageParser implements
		ResponseParser<State<AppPageInfo<GameInfo>>> {

	@Override
	public State<AppPageInfo<GameInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<AppPageInfo<GameInfo>> state = new State<AppPageInfo<GameInfo>>(
				AppPageInfo.class);
		AppPageInfo<GameInfo> pageInfo = new AppPageInfo<GameInfo>(
				GameInfo.class);
		// Type data is needed at two levels, because generics are erased. AppPageInfo.class tells
		// the State what its data is, and the preset page built with GameInfo.class tells what the
		// page holds.
		state.setData(pageInfo);
		return wson.getObject(state, response);
	}

}
