/*
 * Parses a response into a State whose data is a TaskInfo.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TaskInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class TaskParser implements ResponseParser<State<TaskInfo>> {

	@Override
	public State<TaskInfo> getResponse(String response) {
		Wson wson = new Wson();
		// TaskInfo.class gives the parser the data type, since the generic argument of State is
		// erased at runtime.
		State<TaskInfo> state = new State<TaskInfo>(TaskInfo.class);
		return wson.getObject(state, response);
	}

}
