/*
 * Shows game category entries, one per list row, through a reusable item view helper; each reused
 * row keeps its helper in the view tag, so only the bound data changes.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ClassifyItemViewHelper;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class ClassifyListAdapter extends BaseCommonAdapter<GameClassifyInfo> {

    public ClassifyListAdapter(Context context, List<GameClassifyInfo> datas, ViewSource viewSource) {
        super(context, datas, viewSource);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ClassifyItemViewHelper myViewHelper;

        // A null view means the list has no row to recycle. The new helper is stored as the tag,
        // and the else branch reads it back for reused rows.
        if (view == null) {

            myViewHelper = new ClassifyItemViewHelper(context,
                    viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (ClassifyItemViewHelper) view
                    .getTag();
        }

        // Bound on every call, because a recycled row still shows the data of the position it last
        // held.
        myViewHelper.setData(datas.get(i));

        return view;
    }
}
