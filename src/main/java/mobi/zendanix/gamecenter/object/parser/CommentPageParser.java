/*
 * Parses a response into a State whose data is a CommentPageInfo of GameCommentInfo entries.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.CommentPageInfo;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class CommentPageParser implements
		ResponseParser<State<CommentPageInfo<GameCommentInfo>>> {

	@Override
	public State<CommentPageInfo<GameCommentInfo>> getResponse(String response) {
		Wson wson = new Wson();
		State<CommentPageInfo<GameCommentInfo>> state = new State<CommentPageInfo<GameCommentInfo>>(
				CommentPageInfo.class);
		CommentPageInfo<GameCommentInfo> pageInfo = new CommentPageInfo<GameCommentInfo>(
				GameCommentInfo.class);
		// The State knows from CommentPageInfo.class what its data is. Setting a page prepared
		// with GameCommentInfo.class adds the entry type, which the erased generic parameters
		// cannot supply when Wson reads the response.
		state.setData(pageInfo);
		return wson.getObject(
				state, response);
	}

}
