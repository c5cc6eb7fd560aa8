/*
 * Maps a raw response string to a State of TopicPageInfo by handing a typed empty state and the
 * text to Wson.getObject.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TopicPageInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class TopicPageParser implements ResponseParser<State<TopicPageInfo>>{
    @Override
    public State<TopicPageInfo> getResponse(String response) {
        // Each call creates its own Wson and State, so the parser keeps nothing between responses.
        Wson wson = new Wson();
        State<TopicPageInfo> state = new State<>(TopicPageInfo.class);
        return wson.<State<TopicPageInfo>>getObject(state, response);
    }
}
