/*
 * Fills one row of a redeemed-gift list from a GiftInfo and lets the user copy its gift code.
 * setData stores the GiftInfo that onClick later reads, so it must run before the copy button can
 * be used. setData parses the end time. If the end time is still in the future, the row shows an
 * orange expiry date and code and an active copy button. Otherwise the row is greyed, the button
 * reads as expired and its click listener is removed.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class MyGiftItemViewHelper extends ViewHelper {

	public FadeImageView iconView;
	public TextView nameView;
	public TextView useDateView;
	public TextView codeView;
	public TextView infoView;
	public TextView copyView;

	DisplayImageOptions options = new DisplayImageOptions();

	private GiftInfo giftInfo;

	public MyGiftItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_my_gift, viewSource);
		initView();
	}

	private void initView() {
		iconView = (FadeImageView) getView(R.id.icon);
		nameView = (TextView) getView(R.id.name);
		useDateView = (TextView) getView(R.id.use_date);
		codeView = (TextView) getView(R.id.code);
		infoView = (TextView) getView(R.id.info);
		copyView = (TextView) getView(R.id.btn_copy);
	}

	@Override
	public void onClick(View v) {
		// Clicks arrive here only while the bound gift is unexpired, because setData removes the
		// listener otherwise; the code copied is from the last setData call.
		if (v == copyView) {
			UtilMethod.copyString(context, giftInfo.getGiftCode());
			ToastUtil
					.showLongToast(
							context,
							context.getResources().getString(
									R.string.code_has_copy_notice));
		}
	}

	public void setData(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
		ImageLoader.getInstance().displayImage(giftInfo.getIconUrl(), iconView,
				R.drawable.loading_small);
		nameView.setText(giftInfo.getGiftName());
		// Both times must match the date, space, time pattern; a failure only prints the stack
		// trace, and if the end time failed, dateEnd stays null and the begin time is never
		// parsed.
		SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateEnd = null;
		try {
			dateEnd = sdfIn.parse(giftInfo.getEndTime());
			sdfIn.parse(giftInfo.getBeginTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd");
		// A null dateEnd or an end at or before the current moment goes to the expired branch; the
		// check is in milliseconds, so the gift stays active up to its exact end second.
		if (dateEnd != null && dateEnd.getTime() > System.currentTimeMillis()) {
			String startStr = "兑换期限：截至";
			startStr = StringUtil.getColorText("#999999", startStr)
					+ StringUtil.getOrangeText(sdfOut.format(dateEnd));
			useDateView.setText(Html.fromHtml(startStr));
			nameView.setTextColor(context.getResources().getColor(
					R.color.black_text));
			codeView.setText(Html.fromHtml("礼包码："
					+ StringUtil.getOrangeText(giftInfo.getGiftCode())));
			copyView.setOnClickListener(this);
			copyView.setText("复制");
			copyView.setBackgroundResource(R.drawable.btn_orange_image);
		} else {
			// When parsing failed, the raw end-time string is shown as received instead of a
			// reformatted date.
			String startStr = "兑换期限：截至"
					+ (dateEnd != null ? sdfOut.format(dateEnd) : giftInfo.getEndTime());
			startStr = StringUtil.getColorText("#999999", startStr);
			useDateView.setText(Html.fromHtml(startStr));
			nameView.setTextColor(context.getResources().getColor(
					R.color.light_gray_text2));
			codeView.setText("礼包码：" + giftInfo.getGiftCode());
			// setData can run again on the same helper, so without clearing here an expired gift
			// would keep the copy listener set for an earlier active one.
			copyView.setOnClickListener(null);
			copyView.setText("已过期");
			copyView.setBackgroundResource(R.drawable.btn_gray_image);
		}
		infoView.setText(giftInfo.getContent());
	}
}
