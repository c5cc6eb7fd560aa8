/*
 * Binds coupon entries to rows. Its type value is handed to each row helper only once, when the
 * helper is built.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.CouponItemViewHelper;
import mobi.zendanix.gamecenter.object.CouponInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class CouponListAdapter extends BaseCommonAdapter<CouponInfo> {

    /**
     * Set only in the constructor, so every recycled helper was built with this same value.
     */
    private int type;

    public CouponListAdapter(Context context, List<CouponInfo> datas, int type,
                             ViewSource viewSource) {
        super(context, datas, viewSource);
        this.type = type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CouponInfo couponInfo = datas.get(i);
        CouponItemViewHelper myViewHelper;
        if (view == null) {
            // Unlike other adapters here, the type goes into the helper's constructor, so it
            // cannot change for an existing row.
            myViewHelper = new CouponItemViewHelper(context, type,
                    viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (CouponItemViewHelper) view.getTag();
        }
        // Only the coupon is rebound; the type stays as it was when the helper was built.
        myViewHelper.setData(couponInfo);
        return view;

    }

}
