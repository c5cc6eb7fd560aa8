/*
 * Shows one row per ScoreInfo through a ScoreItemViewHelper. The helper is created once per row
 * view and stored in the view's tag, so a recycled row only needs setData with the item at its
 * position.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ScoreItemViewHelper;
import mobi.zendanix.gamecenter.object.ScoreInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class ScoreListAdapter extends BaseCommonAdapter<ScoreInfo> {

    public ScoreListAdapter(Context context, List<ScoreInfo> datas, ViewSource viewSource) {
        super(context, datas, viewSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position maps directly to an index in datas; there are no header rows.
        ScoreInfo info = datas.get(position);

        ScoreItemViewHelper helper;
        if (convertView == null) {
            helper = new ScoreItemViewHelper(context, viewSource);
            convertView = helper.getView();
            convertView.setTag(helper);
        } else {
            // The adapter has a single row type, so the tag cast always finds the helper set
            // above.
            helper = (ScoreItemViewHelper) convertView.getTag();
        }

        helper.setData(info);
        return convertView;
    }

}
