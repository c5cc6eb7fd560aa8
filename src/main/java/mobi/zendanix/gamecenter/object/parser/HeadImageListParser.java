/*
 * Parses a response into a ListState whose entries are GameImage objects.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.GameImage;
import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class HeadImageListParser implements ResponseParser<ListState<GameImage>> {

	@Override
	public ListState<GameImage> getResponse(String response) {
		Wson wson = new Wson();
		// GameImage.class tells the parser what each list entry is, since the erased generic
		// argument cannot be read at runtime.
		ListState<GameImage> state = new ListState<GameImage>(GameImage.class);
		return wson.getObject(state, response);
	}

}
