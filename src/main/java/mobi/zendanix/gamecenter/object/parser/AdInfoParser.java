/*
 * Turns a response string into a single AdInfo by passing AdInfo.class to a new Wson, with no
 * State wrapper around it.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class AdInfoParser implements ResponseParser<AdInfo> {

	@Override
	public AdInfo getResponse(String response) {
		Wson wson = new Wson();
		return wson.getObject(AdInfo.class, response);
	}

}
