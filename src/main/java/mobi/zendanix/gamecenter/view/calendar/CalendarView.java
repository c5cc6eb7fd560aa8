/*
 * Draws the current month as a seven-column grid under a weekday header, reading the clock again
 * at each measure and draw. setSignedDays keeps the day numbers of the given times that fall in
 * this month. onDraw fills those days and rings today when today is not signed. onMeasure sizes
 * the grid from weekRows with square cells a seventh of the width, so a change of header height
 * asks for a new layout.
 */
package mobi.zendanix.gamecenter.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The current month as a calendar: a header with the weekdays, then a row of seven days per week.
 * The signed days are drawn as filled circles, today with a ring.
 */
public class CalendarView extends View {

	/**
	 * Column labels: index i heads the column of days whose DAY_OF_WEEK is i + 1, since Calendar
	 * counts Sunday as 1.
	 */
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/** Width and height asked for; 0 means the parent's measure decides the width. */
	private int width;
	private int height;
	private int headerHeight;
	private int headerTextSize;

	/** Days of the month (1..31) signed in the current month. */
	private final Set<Integer> signedDays = new HashSet<Integer>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		super(context);
		// Defaults in pixels; the header text size is scaled by density / 2 when drawn, so 20
		// gives 30 px at density 3.
		headerHeight = 60;
		headerTextSize = 20;
	}

	public CalendarView(Context context, int width, int height) {
		this(context);
		this.width = width;
		this.height = height;
	}

	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
		// The measured height depends on the header, so a new measure is needed, not just a
		// redraw.
		requestLayout();
	}

	public void setHeaderTextSize(int headerTextSize) {
		this.headerTextSize = headerTextSize;
		invalidate();
	}

	/** Marks the days of these times (milliseconds) that fall in the current month. */
	public void setSignedDays(List<Long> times) {
		// Cleared first, so each call replaces the marks; an empty list leaves none.
		signedDays.clear();
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		for (Long time : times) {
			day.setTimeInMillis(time);
			// Year and month are both compared, so the same month of another year is skipped;
			// times are read in the default time zone.
			if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& day.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				signedDays.add(day.get(Calendar.DAY_OF_MONTH));
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = width > 0 ? width : MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 700, header 60 and 5 week rows give 60 + 5 * 100 = 560.
		int h = headerHeight + weekRows() * (w / 7);
		// A requested height larger than the grid wins; a smaller one is ignored.
		setMeasuredDimension(w, Math.max(h, height));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cell = getWidth() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		paint.setTextSize(headerTextSize * density / 2);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEKDAYS[i], cell * i + cell / 2, headerHeight / 2 + paint.getTextSize() / 3, paint);
		}
		Calendar month = Calendar.getInstance();
		int today = month.get(Calendar.DAY_OF_MONTH);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The number of empty cells before day 1: 0 when the month starts on a Sunday, up to 6 for
		// a Saturday.
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		paint.setTextSize(cell / 3);
		for (int d = 1; d <= days; d++) {
			// Example: with first = 3, day 1 is at column 3 of row 0, and day 5 is at index 7,
			// column 0 of row 1.
			int index = first + d - 1;
			float x = cell * (index % 7) + cell / 2;
			float y = headerHeight + cell * (index / 7) + cell / 2;
			if (signedDays.contains(d)) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFF8A00);
				canvas.drawCircle(x, y, cell * 0.4f, paint);
			} else if (d == today) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFFFF8A00);
				canvas.drawCircle(x, y, cell * 0.4f, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(signedDays.contains(d) ? Color.WHITE : Color.DKGRAY);
			canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3, paint);
		}
	}

	private int weekRows() {
		Calendar month = Calendar.getInstance();
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		// Rounds first + days up to whole weeks: first 6 with 31 days gives 43 / 7 = 6 rows.
		return (first + days + 6) / 7;
	}
}
