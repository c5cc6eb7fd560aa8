/*
 * Date picker dialog built from three wheel views for year, month and day, whose positions are
 * zero-based offsets from 1950, from January and from the 1st. The day wheel's list is swapped
 * between 31, 30, 29 and 28 entries whenever the month changes, or when the year changes while
 * February is showing, so the day choices follow the calendar. The confirm button passes the
 * converted year, month and day to OnDateSetListener; either button then closes the dialog.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.WheelScrollView;
import mobi.zendanix.gamecenter.activity.view.WheelView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DateUtils;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class DateDialog extends BaseDialog implements WheelScrollView.OnWheelChangeListener {

	public static final int START_YEAR = 1950;

	private Button sureView;
	private Button cancelView;
	private TextView titleView;
	private View lineView;
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList;
	private List<String> dayBigList;
	private List<String> daySmallList;
	private List<String> dayBig2List;
	private List<String> daySmall2List;
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;

	OnDateSetListener onDateSetListener;

	/**
	 * Converts a calendar date to wheel positions, so 1990-05-17 gives positions 40, 4 and 16.
	 * Callers must pass a year from 1950 up to the last year in the list and a month from 1 to 12.
	 */
	public void setDate(int yearD, int monthD, int dayD) {
		int yearP, monthP, dayP;
		yearP = yearD - START_YEAR;
		monthP = monthD - 1;
		dayP = dayD - 1;
		DebugSetting.toLog("yearD " + yearD + " monthD " + monthD + " dayD " + dayD);
		DebugSetting.toLog("yearP " + yearP + " monthP " + monthP + " dayP " + dayP);
		yearView.setPosition(yearP);
		monthView.setPosition(monthP);
		dayView.setPosition(dayP);
	}

	public DateDialog(Context context) {
		super(context, R.layout.dialog_date);
		sureView = (Button) view.findViewById(R.id.btn_sure);
		cancelView = (Button) view.findViewById(R.id.btn_cancel);
		titleView = (TextView) view.findViewById(R.id.title);
		lineView = view.findViewById(R.id.line);
		yearView = (WheelView) findViewById(R.id.year);
		monthView = (WheelView) findViewById(R.id.month);
		dayView = (WheelView) findViewById(R.id.day);
		// Years run from START_YEAR through the year DateUtils.getYear returns, each ending in the
		// suffix 年, which towMonth strips before parsing.
		int i = START_YEAR;
		for (; i <= DateUtils.getYear(); i++) {
			yearList.add(i + "年");
		}

		monthList = new ArrayList<String>();
		for (i = 1; i <= 12; i++) {
			monthList.add(i + "月");
		}

		dayBigList = new ArrayList<String>();// 大
		for (i = 1; i <= 31; i++) {
			dayBigList.add(i + "日");
		}

		daySmallList = new ArrayList<String>();// 小
		for (i = 1; i <= 30; i++) {
			daySmallList.add(i + "日");
		}

		dayBig2List = new ArrayList<String>();// 大
		for (i = 1; i <= 29; i++) {
			dayBig2List.add(i + "日");
		}

		daySmall2List = new ArrayList<String>();// 小
		for (i = 1; i <= 28; i++) {
			daySmall2List.add(i + "日");
		}

		yearView.setData(yearList);
		monthView.setData(monthList);
		// The day wheel starts with the 31-day list, matching January at month position 0.
		dayView.setData(dayBigList);
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		yearView.setOnWheelChangeListener(this);
		monthView.setOnWheelChangeListener(this);
		dayView.setOnWheelChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Cancel sends nothing, and both buttons fall through to dismiss.
		if (view == cancelView) {
		} else if (view == sureView) {
			if (onDateSetListener != null) {
				onDateSetListener.onDateSet(this, yearView.getPosition() + START_YEAR,
						monthView.getPosition() + 1, dayView.getPosition() + 1);
			}
		}
		dismiss();
	}

	@Override
	public void onChange(View view, int position) {
		if (view == yearView) {
			// Position 1 is February, the only month whose length depends on the year.
			if (monthView.getPosition() == 1) {
				towMonth();
			}
		} else if (view == monthView) {
			int month = monthView.getPosition() + 1;
			DebugSetting.toLog("onChange monthView " + position);
			if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
					|| month == 12) {
				dayView.changeData(dayBigList);
			} else if (month == 2) {
				towMonth();
			} else {
				dayView.changeData(daySmallList);
			}
		}
	}

	/**
	 * Reads the year from the label under the year wheel, drops its one-character suffix, and
	 * applies the Gregorian rule: 2000 and 2024 get 29 days, while 1900 and 2023 get 28.
	 */
	private void towMonth() {
		String yearStr = yearList.get(yearView.getPosition());
		DebugSetting.toLog("yearStr " + yearStr);
		yearStr = yearStr.substring(0, yearStr.length() - 1);
		DebugSetting.toLog("yearStr " + yearStr);
		int year = Integer.parseInt(yearStr);
		if ((year % 400 == 0) || (year % 4 == 0 && (year % 100 != 0))) {
			dayView.changeData(dayBig2List);
		} else {
			dayView.changeData(daySmall2List);
		}

	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	public interface OnDateSetListener {
		public void onDateSet(BaseDialog dialog, int year, int month, int day);
	}
}
