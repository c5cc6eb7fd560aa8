/*
 * Shows gift entries as grid cells through GiftGridItemViewHelper, reusing the helper kept in each
 * recycled cell's tag and passing the base loading options.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GiftGridItemViewHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class GiftGridAdapter extends BaseCommonAdapter<GiftInfo> {

    public GiftGridAdapter(Context context, List<GiftInfo> datas,
                           ViewSource viewSource) {
        super(context, datas, viewSource);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftInfo giftInfo = datas.get(i);
        GiftGridItemViewHelper myViewHelper;
        // A null view means a new cell: the helper creates the view and is saved as its tag for
        // later reuse.
        if (view == null) {
            myViewHelper = new GiftGridItemViewHelper(context, viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GiftGridItemViewHelper) view.getTag();
        }
        // The image options go with the gift, so the helper can show the loading drawable while
        // the gift image loads.
        myViewHelper.setData(giftInfo, options);

        return view;
    }
}
