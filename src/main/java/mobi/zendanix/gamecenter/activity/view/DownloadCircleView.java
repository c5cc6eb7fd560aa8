/*
 * Draws a circular download control: a start or stop icon in the middle half, a thin full ring,
 * and a thicker arc that grows clockwise from the top as progress nears max. onLayout works out
 * every size from the view's width and stores it in fields, and onDraw only reads them.
 * setProgress, setMax and isStart each store a value and ask for a redraw through postInvalidate,
 * which may be called off the UI thread.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;

public class DownloadCircleView extends View {
    private int    radius1;                       // 圆半径
    private int    radius2;                       // 圆弧半径
    private int    centre;                        // 圆心坐标值
    private int    firstColor     = 0xFFF57D28;  // 背景圆弧颜色
    private int    secondColor    = 0xFFF57D28;  // 进度条圆弧颜色
    private int    firstCircleWidth                 = 4; // 背景圆弧宽度
    private int    secondCircleWidth                 = 12; // 进度条圆弧宽度
    /**
     * When true, startBitmap is drawn; when false, stopBitmap.
     */
    private boolean isStart       = false;
    private int    progress       = 0;
    /**
     * Divisor for the arc sweep. It starts at 1, so until setMax is called progress is clamped to
     * 1 and the arc is either empty or a full circle.
     */
    private int    max            = 1;
    private Paint  paint1;
    private Paint  paint2;
    private RectF  oval2;
    private Bitmap stopBitmap;
    private Bitmap startBitmap;

    /**
     * Target rectangle for the icon, set in onLayout.
     */
    Rect           des;

    public DownloadCircleView(Context context) {
        this(context, null);
    }

    public DownloadCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint1 = new Paint();
        paint1.setStrokeWidth(firstColor); // 设置圆环的宽度
        paint1.setColor(firstColor);  // 设置圆环的颜色
        paint1.setAntiAlias(true);  // 消除锯齿
        paint1.setStyle(Paint.Style.STROKE); // 设置空心

        paint2 = new Paint();
        paint2.setStrokeWidth(secondCircleWidth); // 设置圆环的宽度
        paint2.setColor(secondColor);  // 设置圆环的颜色
        paint2.setAntiAlias(true);  // 消除锯齿
        paint2.setStyle(Paint.Style.STROKE); // 设置空心

        stopBitmap = BitmapFactory.decodeResource(
                getContext().getResources(), R.drawable.ic_stop);
        startBitmap = BitmapFactory.decodeResource(
                getContext().getResources(), R.drawable.ic_start);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isStart) {
            canvas.drawBitmap(startBitmap, null, des, paint1);
        } else {
            canvas.drawBitmap(stopBitmap, null, des, paint1);
        }

        // oval2 stays null until the first layout, so the ring and arc are skipped before then.
        // The sweep uses integer maths: progress 25 of max 100 gives 9000/100 = 90 degrees, a
        // quarter arc starting at 12 o'clock (−90).
        if (oval2 != null) {
            // 画好第一个背景圆环,
            canvas.drawCircle(centre, centre, radius1, paint1);
            // 画圆弧第二个圆弧
            canvas.drawArc(
                    oval2, // 圆弧所在的矩形
                    -90, // 开始扫描的角度
                    progress * 360 / max, // 扫描度数
                    false, // 使用中心是否要画一扇形
                    paint2); // 画笔
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only values above max are clamped; onDraw reads the stored value for the arc length.
        if (this.progress > max) {
            this.progress = max;
        }
        Log.i("debug", " this.progress " + this.progress);
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void isStart(boolean isStart) {
        this.isStart = isStart;
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These widths replace the field defaults and the constructor's values: the ring is 1 dp
        // wide and the arc 4 dp, scaled by screen density.
        firstCircleWidth = MetricUtil.getDip(getContext() ,1);
        secondCircleWidth = firstCircleWidth * 4;

        // Only the width is used, for both x and y, so the drawing treats the view as square.
        // Example: width 100 px at 3 px per dp gives a ring width of 3 and an arc width of 12.
        // Then centre = 50, radius1 = 50 − 1 − 4 = 45 and radius2 = 50 − 6 − 4 = 40. Both strokes
        // stay inside the view, with a width/25 gap at the edge.
        centre = getWidth() / 2; // 获取圆心的x坐标
        radius1 = centre - firstCircleWidth / 2 - getWidth() / 25; // 圆环半径
        radius2 = centre - secondCircleWidth / 2 - getWidth() / 25; // 圆环半径

        oval2 = new RectF(centre - radius2, centre - radius2,
                centre + radius2, centre + radius2); // 用于定义的圆弧的形状和大小的界限

        // The icon fills the middle half of the view; for width 100 that is 25..75 on both axes.
        des = new Rect(getWidth() / 4, getWidth() / 4, (getWidth() / 4) * 3,
                (getWidth() / 4) * 3);

        // Stroke widths are set here, after the sizes are known, because onDraw uses the paints as
        // they stand.
        paint1.setStrokeWidth(firstCircleWidth);
        paint2.setStrokeWidth(secondCircleWidth);

    }

}
