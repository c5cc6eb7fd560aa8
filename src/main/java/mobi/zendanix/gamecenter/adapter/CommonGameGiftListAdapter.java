/*
 * Lists the gift entries of one game. A single GameInfo set through setGameInfo is paired with
 * each gift when a row binds.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GiftItemViewHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

//礼包适配器
public class CommonGameGiftListAdapter extends BaseCommonAdapter<GiftInfo> {

    /**
     * Stays null until setGameInfo is called, and rows that bind before then receive null.
     */
    private GameInfo gameInfo;

    public CommonGameGiftListAdapter(Context context, List<GiftInfo> datas,
                                     ViewSource viewSource) {
        super(context, datas, viewSource);
    }

    /**
     * 设置游戏对象
     *
     * @param gameInfo
     */
    public void setGameInfo(GameInfo gameInfo) {
        // Rows already on screen keep the old game until the list redraws them, for example after
        // notifyDataSetChanged.
        this.gameInfo = gameInfo;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GiftInfo giftInfo = datas.get(i);
        GiftItemViewHelper myViewHelper;
        if (view == null) {
            myViewHelper = new GiftItemViewHelper(context,
                    viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GiftItemViewHelper) view.getTag();
        }
        // Reads the game field at bind time, so each row uses whatever game is set when it is
        // drawn.
        myViewHelper.setData(gameInfo, giftInfo);

        return view;
    }
}
