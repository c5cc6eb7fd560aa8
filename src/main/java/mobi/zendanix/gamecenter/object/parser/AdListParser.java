/*
 * Parses a response into a ListState whose entries are AdInfo objects.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class AdListParser implements ResponseParser<ListState<AdInfo>> {

	@Override
	public ListState<AdInfo> getResponse(String response) {
		Wson wson = new Wson();
		// The class argument tells the parser what each entry is, because the AdInfo type argument
		// is erased at runtime.
		ListState<AdInfo> state = new ListState<AdInfo>(AdInfo.class);
		return wson.getObject(state, response);
	}

}
