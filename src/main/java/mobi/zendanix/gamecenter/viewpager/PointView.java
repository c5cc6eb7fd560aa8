/*
 * Draws a centred row of count circles as page dots and one filled dot whose centre cx follows the
 * pager through scroll. Each dot has a radius of half the view's height, and the gap between dots
 * equals that radius. onLayout works out the sizes, the first draw puts the filled dot on the
 * starting position, and later calls to scroll move it.
 */
package mobi.zendanix.gamecenter.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class PointView extends View {
    private Paint paint;
    private int r = 0;
    private int x = 0;
    private int y = 0;
    private int p = 0;
    private int count;
    private int tx = 0;
    private float cx = 0;
    private float cy = 0;
    private int position = 0;
    private boolean isInit = false;
    private boolean selected = false;

    public PointView(Context context, int count) {
        super(context);
        init(count);
    }

    public PointView(Context context, int count, int position) {
        super(context);
        init(count);
        this.position = position;
    }

    private void init(int count) {
        this.count = count;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            // Centre of dot i: with height 20, width 200 and three dots, r and p are 10 and tx is
            // 60, which gives centres at 70, 100 and 130.
            x = tx + (r * 2) * (i + 1) - r + p * i;
            canvas.drawCircle(x, y, r, paint);
            // Only the first draw sets cx from position; after that only scroll moves the filled
            // dot.
            if (!isInit && i == position) {
                cx = x;
                isInit = true;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r, paint);
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);
        r = getHeight() / 2;

        cy = y = getHeight() / 2;
        p = y;
        // tx is the left margin that centres the row: the width minus all diameters and gaps,
        // halved.
        tx = (getWidth() - (r * 2 * count) - p * (count - 1)) / 2;
    }

    public void selete(boolean is) {
        if (is) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        selected = is;
        invalidate();
    }

    public void scroll(int position, float positionOffset) {
        Log.i("WYJ", "position " + position + " positionOffset " + positionOffset);
        this.position = position;
        cx = tx + (r * 2) * (position + 1) - r + p * (position);
        // Adds the offset share of one dot pitch, so scroll(1, 0.5) in the example above moves cx
        // from 100 to 115.
        cx += (r * 2 + p) * positionOffset;
        postInvalidate();
    }
}
