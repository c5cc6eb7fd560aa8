/*
 * Parses a response into a State whose data is read as a String.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class StringParser implements ResponseParser<State<String>> {

	@Override
	public State<String> getResponse(String response) {

		Wson wson = new Wson();
		// String.class is passed because State<String> keeps no record of its data type at
		// runtime.
		State<String> state = new State<String>(String.class);
		return wson.getObject(state, response);
	}

}
