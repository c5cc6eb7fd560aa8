/*
 * Maps a raw response string to a State that wraps a TopicListPageInfo of TopicInfo, typing both
 * nesting levels before calling Wson.getObject.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.object.TopicListPageInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

public class TopicListPageParser implements ResponseParser<State<TopicListPageInfo<TopicInfo>>> {
    @Override
    public State<TopicListPageInfo<TopicInfo>> getResponse(String response) {
        Wson wson = new Wson();
        State<TopicListPageInfo<TopicInfo>> state = new State<>(TopicListPageInfo.class);
        TopicListPageInfo<TopicInfo> pageInfo = new TopicListPageInfo<>(TopicInfo.class);
        // The inner page object gets its own element class and is attached to the state first, so
        // the object given to getObject carries the TopicInfo class at both levels; each call
        // builds a fresh state and page.
        state.setData(pageInfo);
        return wson.<State<TopicListPageInfo<TopicInfo>>>getObject(state, response);
    }
}
