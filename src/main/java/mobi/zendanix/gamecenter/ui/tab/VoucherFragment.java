package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;

import mobi.zendanix.gamecenter.viewpager.pager.CouponListPager;

/**
 * A tab of the signed-in user's vouchers: type 1 those still usable, 3 those used or expired. They
 * are the main version's coupons (HttpHelper.COUPONS, which names the second kind type 2), loaded
 * when the tab is first shown.
 */
public class VoucherFragment extends PagerTab {

	public VoucherFragment(Context context, int type) {
		super(new CouponListPager(context, type == 1 ? 1 : 2));
	}
}
