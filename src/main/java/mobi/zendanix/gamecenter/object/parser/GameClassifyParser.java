/*
 * Parses a flat list of classification entries and regroups it into two levels. Entries whose
 * classDeep is 0 become the top-level list, and each other entry is attached to the top-level
 * entry whose id equals its classDeep.
 */
package mobi.zendanix.gamecenter.object.parser;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class GameClassifyParser implements ResponseParser<ListState<GameClassifyInfo>> {

	@Override
	public ListState<GameClassifyInfo> getResponse(String response) {
		Wson wson=new Wson();
		ListState<GameClassifyInfo> state=new ListState<GameClassifyInfo>(
				GameClassifyInfo.class);
		ListState<GameClassifyInfo> result = wson.getObject(state, response);
		List<GameClassifyInfo> list = new ArrayList<GameClassifyInfo>();
		// Requires the parse to give a non-null result with a non-null list, and top-level entries
		// keep the order they had in the response.
		for (GameClassifyInfo gameTaxonomy : result.getList()) {
			if (gameTaxonomy.getClassDeep() == 0) {
				list.add(gameTaxonomy);
			}
		}
		for (GameClassifyInfo gameTaxonomy : list) {
			// Any child list that came with the entry from the response is replaced by this fresh
			// one.
			gameTaxonomy.setList(new ArrayList<GameClassifyInfo>());
			for (GameClassifyInfo gameTaxonomyTemp : result.getList()) {
				// For example, entries (id 1, deep 0), (id 5, deep 1) and (id 2, deep 0) give a
				// top level of [1, 2], with 5 under 1 and nothing under 2. An entry whose
				// classDeep matches no top-level id ends up in no list.
				if (gameTaxonomy.getId() == gameTaxonomyTemp.getClassDeep()) {
					gameTaxonomy.getList().add(gameTaxonomyTemp);
				}
			}
		}
		result.setList(list);
		return result;
	}

}
