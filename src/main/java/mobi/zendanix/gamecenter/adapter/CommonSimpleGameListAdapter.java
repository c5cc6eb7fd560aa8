/*
 * Shows games in a compact row layout. A mode number, fixed at construction, goes with the shared
 * image options to GameItemSimpleViewHelper on every bind; the constants below name the modes
 * callers can pass.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemSimpleViewHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class CommonSimpleGameListAdapter extends BaseCommonAdapter<GameInfo> {

    //更新列表
    public static final int UPDATE_GAME = 1;
    //玩过列表
    public static final int COLLECT_GAME = 2;
    //用户专享游戏
    public static final int USER_GAME = 3;

    /**
     * Defaults to 0, which matches none of the named constants, and is replaced by the constructor
     * argument.
     */
    private int type = 0;

    public CommonSimpleGameListAdapter(Context context, List<GameInfo> datas,
                                       int type, ViewSource viewSource) {
        super(context, datas, viewSource);
        this.type = type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GameInfo gameInfo = datas.get(i);

        GameItemSimpleViewHelper myViewHelper;

        if (view == null) {
            myViewHelper = new GameItemSimpleViewHelper(context,
                    viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GameItemSimpleViewHelper) view
                    .getTag();
        }

        // The base options supply the loading placeholder, and type lets the helper vary the row
        // for update, played or user-only lists.
        myViewHelper.setData(gameInfo, options, type);
        return view;

    }
}
