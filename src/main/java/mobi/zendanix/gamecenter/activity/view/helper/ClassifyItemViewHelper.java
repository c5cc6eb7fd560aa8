/*
 * Binds a category record to a row made of an icon and six text slots. setData loads the icon,
 * fills the slots from the record's list and shows separator views by list size. A click on a
 * filled slot opens that entry's game list. The data field set in setData is read by onClick, so
 * setData must run before any slot is clicked.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class ClassifyItemViewHelper extends ViewHelper {
    /**
     * Field initializers run after the base constructor has been given the row layout, so getView
     * can already be called here.
     */
    public FadeImageView iconView = (FadeImageView) getView(R.id.icon);
    private GameClassifyInfo data;
    /**
     * Slot order follows item_1 to item_6, and slot i pairs with entry i of the record's list in
     * both setData and onClick.
     */
    private List<TextView> viewList = new ArrayList<TextView>();
    private List<View> lineList;

    /**
     * Shared by every instance, and each constructor sets the same loading placeholder on it
     * again.
     */
    private static DisplayImageOptions options = new DisplayImageOptions();

    public ClassifyItemViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_classify, viewSource);
        viewList.add((TextView) getView(R.id.item_1));
        viewList.add((TextView) getView(R.id.item_2));
        viewList.add((TextView) getView(R.id.item_3));
        viewList.add((TextView) getView(R.id.item_4));
        viewList.add((TextView) getView(R.id.item_5));
        viewList.add((TextView) getView(R.id.item_6));

        lineList = new ArrayList<View>();
        lineList.add(getView(R.id.line_1));
        lineList.add(getView(R.id.line_2));
        lineList.add(getView(R.id.line_3));
        lineList.add(getView(R.id.line_4));

        options.showImageOnLoading(R.drawable.loading_small);

    }

    public void setData(GameClassifyInfo data) {
        this.data = data;

        ImageLoader.getInstance().displayImage(data.getIconUrl(), iconView,
                options);
        int i;
        // Every slot is cleared and given the listener first, so a reused row that gets a shorter
        // list shows no stale names. Slots past the end of the list stay blank.
        for (i = 0; i < viewList.size(); i++) {
            TextView textView = viewList.get(i);
            textView.setText("");
            textView.setOnClickListener(this);

            if (i < data.getList().size()) {
                textView.setText(data.getList().get(i).getName());
            }
        }

        // All separators are hidden and then shown by thresholds. With a list of 4 entries, line_1
        // and line_2 appear while line_3 and line_4 stay gone.
        for (i = 0; i < lineList.size(); i++) {
            lineList.get(i).setVisibility(View.GONE);
        }
        int size = data.getList().size();

        if (size >= 2) {
            lineList.get(0).setVisibility(View.VISIBLE);
        }
        if (size >= 3) {
            lineList.get(1).setVisibility(View.VISIBLE);
        }
        if (size >= 5) {
            lineList.get(2).setVisibility(View.VISIBLE);
        }
        if (size >= 6) {
            lineList.get(3).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A click is mapped back to its slot by identity. A blank slot past the end of the list
        // matches no entry, so tapping it does nothing here.
        for (int i = 0; i < viewList.size(); i++) {
            if (view instanceof TextView && i < data.getList().size()
                    && view == viewList.get(i)) {

                data.getList().get(i).getId();
                DebugSetting.toLog(data.getList().get(i).getName());

                // Passes the tapped entry along with this helper's viewSource to open that entry's
                // game list.
                AppHelper.showClassityGameListActivity(
                        context, data.getList()
                                .get(i),
                        viewSource);
            }
        }
    }

}
