/*
 * Binds coin entries to list rows, reusing each row's CoinItemViewHelper from its view tag so that
 * only setData runs when a row is recycled.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.CoinItemViewHelper;
import mobi.zendanix.gamecenter.object.CoinlInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class CoinListAdapter extends BaseCommonAdapter<CoinlInfo> {

    public CoinListAdapter(Context context, List<CoinlInfo> datas, ViewSource viewSource) {
        super(context, datas, viewSource);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CoinlInfo coinlInfo = datas.get(i);
        CoinItemViewHelper myViewHelper;
        // The helper is built only for a new row; after that the tag is its only link to the view,
        // so the tag must stay set.
        if (view == null) {
            myViewHelper = new CoinItemViewHelper(context, viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (CoinItemViewHelper) view.getTag();
        }
        myViewHelper.setData(coinlInfo);

        return view;
    }

}
