/*
 * Shows a list of gifts as a grid, three per row, with one GiftItemVerticalViewHelper per cell.
 * When there are more than three gifts, an arrow toggle folds the grid down to its first row. The
 * constructor stores the list and builds everything in initView only when the list is non-empty; a
 * null or empty list leaves an empty layout. lineLayoutList holds, for each row, the row layout
 * followed by its horizontal divider, so entries 0 and 1 are the first row and its divider, which
 * stay visible when folded.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GiftItemVerticalViewHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;

public class InstalledGiftView extends LinearLayout implements View.OnClickListener {

    private List<GiftInfo> datas;
    /**
     * false means folded, with only the first row showing.
     */
    private boolean isOpen = false;
    /**
     * Every helper in row order, three per row, including cells left empty.
     */
    private List<GiftItemVerticalViewHelper> helperList;
    private List<View> lineLayoutList;
    private ImageView imageView;

    public InstalledGiftView(Context context, List<GiftInfo> datas) {
        super(context);
        if (datas == null || datas.size() == 0) {
            return;
        }
        this.datas = datas;
        helperList = new ArrayList<>();
        lineLayoutList = new ArrayList<>();
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        int lineSize;
        // Rounds the row count up: 7 gifts give 7/3 = 2 remainder 1, so 3 rows, while 6 gifts give
        // exactly 2.
        if (datas.size() % 3 == 0) {
            lineSize = datas.size() / 3;
        } else {
            lineSize = datas.size() / 3 + 1;
        }

        LinearLayout.LayoutParams lineParams = null;
        LinearLayout.LayoutParams hViewParams = null;
        LinearLayout.LayoutParams vViewParams = null;
        // One params object is shared by every cell. Width 0 with weight 1 splits each row into
        // three equal cells with 4 dp margins, and changing the object affects all cells.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int itemMargin = MetricUtil.getDip(getContext(), 4);
        itemParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);

        for (int i = 0; i < lineSize; i++) {
            LinearLayout lineLayout = new LinearLayout(getContext());
            lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineLayout.setLayoutParams(lineParams);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            lineLayoutList.add(lineLayout);
            this.addView(lineLayout);
            // Rows and dividers start hidden; after the loop only the first pair is shown.
            lineLayout.setVisibility(GONE);

            View lineHView = new View(getContext());
            hViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 0.5f));
            lineHView.setLayoutParams(hViewParams);
            lineHView.setBackgroundResource(R.color.line_color);
            this.addView(lineHView);
            lineHView.setVisibility(View.GONE);
            lineLayoutList.add(lineHView);

            View viewV = null;
            // Every row gets three cells so the columns line up. Cells past the end of the list
            // stay INVISIBLE, which still takes up their space.
            for (int j = 0; j < 3; j++) {
                GiftItemVerticalViewHelper helper = new GiftItemVerticalViewHelper(getContext(),
                        StatisticsConstant.giftHallPage);
                helper.getView().setLayoutParams(itemParams);
                helperList.add(helper);

                lineLayout.addView(helper.getView());
                helper.getView().setVisibility(INVISIBLE);

                // A vertical divider follows only the first two cells. viewV holds the latest one,
                // so when cell j is filled the divider just after it is shown; for j = 2 that is
                // the divider after cell 1.
                if (j != 2) {
                    View v = new View(getContext());
                    vViewParams = new LinearLayout.LayoutParams(MetricUtil.getDip(getContext(), 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(vViewParams);
                    v.setBackgroundResource(R.color.line_color);
                    lineLayout.addView(v);
                    v.setVisibility(View.INVISIBLE);
                    viewV = v;
                }

                // i*3+j maps row and column to a list index; for example, row 2, column 1 is gift
                // 7.
                if (i * 3 + j < datas.size()) {
                    helper.setData(datas.get(i * 3 + j));
                    helper.getView().setVisibility(VISIBLE);
                    if (viewV != null) {
                        viewV.setVisibility(VISIBLE);
                    }
                }
            }
        }
        // A non-empty list always gives at least one row, so these two entries exist.
        lineLayoutList.get(0).setVisibility(View.VISIBLE);
        lineLayoutList.get(1).setVisibility(VISIBLE);
        // The arrow is added only when there is a second row to reveal; otherwise imageView stays
        // null.
        if (datas.size() > 3) {
            LinearLayout imageLayout = new LinearLayout(getContext());
            LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            imageLayout.setLayoutParams(imageLayoutParams);
            imageLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(imageLayout);
            imageLayout.setGravity(Gravity.CENTER);
            imageView = new ImageView(getContext());
            int wh = MetricUtil.getDip(getContext(), 16);
            LayoutParams imageViewParams = new LayoutParams(wh, wh);
            int imageViewMargin = MetricUtil.getDip(getContext(), 8);
            imageViewParams.setMargins(imageViewMargin, imageViewMargin, imageViewMargin, imageViewMargin);
            imageView.setLayoutParams(imageViewParams);
            imageLayout.addView(imageView);
            imageView.setImageResource(R.drawable.ic_more_bottom);
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == imageView) {
            // Expanding shows every row and divider and switches to the up arrow. Folding hides
            // them all, then shows the first pair again, and switches back to the down arrow.
            if (!isOpen) {
                imageView.setImageResource(R.drawable.ic_more_top);
                for (View lineLayout :
                        lineLayoutList) {
                    lineLayout.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_more_bottom);
                for (View lineLayout :
                        lineLayoutList) {
                    lineLayout.setVisibility(View.GONE);
                }
                lineLayoutList.get(0).setVisibility(View.VISIBLE);
                lineLayoutList.get(1).setVisibility(View.VISIBLE);
            }
            isOpen = !isOpen;
        }
    }
}
