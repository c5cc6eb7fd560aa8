package mobi.zendanix.gamecenter.ui.tab;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.viewpager.pager.CouponListPager;

/**
 * A tab of the signed-in user's vouchers: type 1 those still usable, 3 those used or expired. They
 * are the main version's coupons (HttpHelper.COUPONS, which names the second kind type 2), loaded
 * when the tab is first shown.
 */
public class VoucherFragment extends BaseRankPage {

	private CouponListPager pager;

	public VoucherFragment(Context context, int type) {
		pager = new CouponListPager(context, type == 1 ? 1 : 2);
	}

	@Override
	public View getView() {
		return pager.getView();
	}

	@Override
	public void load() {
		pager.dynamicLoad();
	}

	@Override
	public void onActivityResume() {
		pager.onResume();
	}

	@Override
	public void onActivityPause() {
		pager.onPause();
	}

	@Override
	public void onActivityDestroy() {
		pager.onDestroy();
	}
}
