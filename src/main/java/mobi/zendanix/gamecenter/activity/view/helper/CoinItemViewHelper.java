/*
 * Fills a score-history row with a coin record's reason, time and coin change. The views are
 * fetched in field initializers, which run after the base constructor has been given the row
 * layout, so setData can write to them directly.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.widget.TextView;

import mobi.zendanix.gamecenter.object.CoinlInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class CoinItemViewHelper extends ViewHelper {
    public TextView reasonView = (TextView) getView(R.id.reason);
    public TextView datetimeView = (TextView) getView(R.id.datetime);
    public TextView scoreView = (TextView) getView(R.id.score);

    public CoinItemViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_score, viewSource);
    }

    public void setData(CoinlInfo coinlInfo) {
        reasonView.setText(coinlInfo.getReason());

        datetimeView.setText(coinlInfo.getDatetime());

        scoreView.setText(coinlInfo.getReCoin());

    }

}
