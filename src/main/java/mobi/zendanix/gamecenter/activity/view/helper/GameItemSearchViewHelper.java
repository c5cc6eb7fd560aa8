/*
 * Binds a game to a search-result row that shows only its name. Tapping the row opens that game's
 * info page with the helper's viewSource. Both constructors share initView, and setData must run
 * before a tap so that gameInfo is set.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class GameItemSearchViewHelper extends ViewHelper {
    public TextView nameView;
    private GameInfo gameInfo;

    public GameItemSearchViewHelper(View convertView, int resId, int index,
                                    ViewSource viewSource) {
        super(convertView, resId, index, viewSource);
        initView();
    }

    public GameItemSearchViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_search_game, viewSource);
        initView();
    }

    private void initView() {
        nameView = (TextView) getView(R.id.name);
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base handler runs first on every click; only a tap on the row itself then opens the
        // detail page.
        if (view == parentView) {
            AppHelper.showGameInfoActivity(parentView.getContext(), gameInfo,
                    viewSource);
        }
    }

    public void setData(GameInfo gameInfo, int type) {
        this.gameInfo = gameInfo;
        nameView.setText(gameInfo.getAppName());

    }

}
