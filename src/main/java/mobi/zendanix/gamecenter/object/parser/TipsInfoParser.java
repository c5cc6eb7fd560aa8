/*
 * Maps a raw response string to a ListState of TipsInfo by passing a newly typed state object and
 * the text to Wson.getObject and returning its result.
 */
package mobi.zendanix.gamecenter.object.parser;

import mobi.zendanix.gamecenter.object.ListState;
import mobi.zendanix.gamecenter.object.TipsInfo;
import mobi.zendanix.wanjingyou.common.http.base.ResponseParser;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * 提示信息解析器
 */
public class TipsInfoParser implements ResponseParser<ListState<TipsInfo>> {

    @Override
    public ListState<TipsInfo> getResponse(String response) {
        Wson wson = new Wson();
        // The element class is passed explicitly because Java erases generic type arguments at
        // runtime.
        ListState<TipsInfo> state = new ListState<>(TipsInfo.class);
        return wson.<ListState<TipsInfo>>getObject(state, response);
    }

}
