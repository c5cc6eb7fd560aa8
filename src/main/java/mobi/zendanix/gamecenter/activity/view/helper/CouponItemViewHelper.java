/*
 * Shows one coupon row whose styling depends on its end time and on the type given at
 * construction. setData loads the icon, parses the start and end times, picks active or greyed
 * styling and prints a day-level date range. A type of 2 then overrides the amount badge and
 * colours. Tapping the row swaps the details panel with the click hint, and isOpen records which
 * of the two is showing.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.gamecenter.object.CouponInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class CouponItemViewHelper extends ViewHelper {

    public ImageView iconView;
    public TextView nameView;
    public TextView useDateView;
    public TextView amountView;

    public TextView clickView;

    public TextView useRangeView;
    public TextView infoView;

    public LinearLayout infoLayout;

    /**
     * Starts closed, matching the details panel that initView hides. onClick flips the flag after
     * each toggle.
     */
    private boolean isOpen = false;

    private CouponInfo couponInfo;

    /**
     * Only the value 2 changes the output: it forces the greyed styling at the end of setData.
     */
    private int type = 1;

    DisplayImageOptions options = new DisplayImageOptions();

    public CouponItemViewHelper(Context context, int type, ViewSource viewSource) {
        super(context, R.layout.list_item_coupon, viewSource);
        this.type = type;
        initView();
    }

    private void initView() {
        iconView = (ImageView) getView(R.id.icon);
        nameView = (TextView) getView(R.id.name);
        useDateView = (TextView) getView(R.id.use_date);
        clickView = (TextView) getView(R.id.click);
        amountView = (TextView) getView(R.id.amount);
        useRangeView = (TextView) getView(R.id.use_range);
        infoView = (TextView) getView(R.id.use_instruction_info);
        infoLayout = (LinearLayout) getView(R.id.info_layout);
        infoLayout.setVisibility(View.GONE);

        isOpen = false;

        // The whole row is the toggle target. onClick ignores every other view and never calls the
        // base handler.
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == parentView) {
            if (isOpen) {
                infoLayout.setVisibility(View.GONE);
                clickView.setVisibility(View.VISIBLE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                clickView.setVisibility(View.GONE);
            }

            isOpen = isOpen ? false : true;

        }
    }

    public void setData(CouponInfo couponInfo) {

        this.couponInfo = couponInfo;
        ImageLoader.getInstance().displayImage(couponInfo.getIconUrl(),
                iconView, R.drawable.loading_small);

        nameView.setText(couponInfo.getVoucherTitle());// 标题

        // Times are expected as year-month-day hour:minute:second. A string that does not parse
        // leaves its date null instead of stopping the bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date sDate = null;
        Date eDate = null;
        try {
            sDate = format.parse(couponInfo.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();

        }
        try {
            eDate = format.parse(couponInfo.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();

        }

        // A missing or unparsable end time falls into the else branch, so such a coupon is styled
        // as expired.
        if (eDate != null && eDate.getTime() > System.currentTimeMillis()) {
            useDateView.setTextColor(context.getResources().getColor(
                    R.color.base_color));
            amountView.setBackgroundResource(R.drawable.voucher_amount_bg);
            amountView.setText(couponInfo.getAmount());
            amountView.setTextSize(30);
            nameView.setTextColor(context.getResources().getColor(
                    R.color.black_text));

        } else {
            useDateView.setTextColor(context.getResources().getColor(
                    R.color.light_gray_text2));
            amountView.setBackgroundResource(R.drawable.voucher_amount_bg2);
            amountView.setText("已过期");
            amountView.setTextSize(18);
            nameView.setTextColor(context.getResources().getColor(
                    R.color.light_gray_text2));

        }

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // Each end of the range falls back to the raw string when parsing failed, so the row still
        // shows both ends.
        useDateView.setText((sDate != null ? format1.format(sDate) : couponInfo.getStartTime()) + "至"
                + (eDate != null ? format1.format(eDate) : couponInfo.getEndTime()));

        useRangeView.setText(couponInfo.getAppName());

        infoView.setText(couponInfo.getRemark());

        // Runs last, so this styling overwrites whatever the expiry check chose, even for a coupon
        // that is still in date. It replaces the badge label but leaves the date-range text as
        // formatted above.
        if (type == 2) {
            useDateView.setTextColor(context.getResources().getColor(
                    R.color.light_gray_text2));

            amountView.setBackgroundResource(R.drawable.voucher_amount_bg2);
            amountView.setText("已使用");
            amountView.setTextSize(18);
            nameView.setTextColor(context.getResources().getColor(
                    R.color.light_gray_text2));
        }
    }
}
