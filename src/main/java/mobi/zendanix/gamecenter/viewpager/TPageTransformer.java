/*
 * Enlarges each page by padding pixels relative to its width. For pages within one page of the
 * centre, it also slides the page's first child against the scroll direction to give a parallax
 * effect. Pages that are not a ViewGroup with a child are left alone.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class TPageTransformer implements ViewPager.PageTransformer {
    int padding;

    public TPageTransformer(int padding) {
        this.padding = padding;
    }

    @Override
    public void transformPage(View view, float position) {
        View pager = null;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            pager = ((ViewGroup) view).getChildAt(0);
        }
        if (pager != null) {
            // With a 400-pixel page and a padding of 40, the scale is 440 / 400 = 1.1.
            float scaleFactor = ((float) view.getWidth() + padding) / view.getWidth();
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            int pageWidth = view.getWidth();
            if (position < -1) {
                view.setAlpha(1);
            } else if (position <= 1) {
                // At position 0.5 on a 400-pixel page, the child shifts by -200 * 0.5 = -100
                // pixels.
                pager.setTranslationX(-position * (pageWidth / 2));
            } else
                view.setAlpha(1);
        }
    }
}
