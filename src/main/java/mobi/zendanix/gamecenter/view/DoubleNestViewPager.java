/*
 * A ViewPager that lets a nested ViewPager child keep horizontal drags until that child is on its
 * first or last page, and then falls back to the default scroll check.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class DoubleNestViewPager extends ViewPager {
    public DoubleNestViewPager(Context context) {
        super(context);
    }

    public DoubleNestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        boolean flag = false;
        if (v == this || !(v instanceof ViewPager)) {
            flag = super.canScroll(v, checkV, dx, x, y);
        } else {
            final ViewPager viewPager = (ViewPager) v;
            int total = 0;
            if (viewPager.getAdapter() != null) {
                total = viewPager.getAdapter().getCount();
            }
            // Positive dx on the inner pager's first item, or negative dx on its last item (item 4
            // of 5 pages), is the case where the inner pager has no page left in that direction.
            if (dx > 0 && viewPager.getCurrentItem() == 0) {
                flag = super.canScroll(v, checkV, dx, x, y);
            } else if (dx < 0 && viewPager.getCurrentItem() == (total - 1)) {
                flag = super.canScroll(v, checkV, dx, x, y);
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
