/*
 * Converts between density-independent pixels and screen pixels using the context's display
 * metrics.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

    public static int getDip(Context context, float size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
        // 4.5 + 0.5 = 5. getDip truncates the same input to 4.
        return (int) (dip * scale + 0.5f);
    }

    public static float pxToDip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (px / scale);
    }
}
