/*
 * Base for gift grids. initView finds the GridView in the inflated layout and binds it to a
 * GiftGridAdapter over the datas list, so subclasses update datas in place and notify the adapter.
 * initView runs from the BasePager constructor, before any subclass constructor body.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.GiftGridAdapter;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

/**
 * 父类表单
 * 
 */
public class BaseGiftGridPager extends BasePager {

	protected GiftGridAdapter adapter;
	protected List<GiftInfo> datas;
	protected GridView gridView;

	public BaseGiftGridPager(Context context, ViewSource viewSource) {
		super(context, R.layout.paper_common_grid_view, viewSource);

	}

	public BaseGiftGridPager(Context context,boolean isRefresh, ViewSource viewSource) {
		super(context, R.layout.paper_common_grid_view,isRefresh, viewSource);

	}

	@Override
	public void initView() {
		gridView = (GridView) view.findViewById(R.id.grid_view);
		datas = new ArrayList<>();
		adapter = new GiftGridAdapter(context, datas, viewSource);
		gridView.setAdapter(adapter);
	}

}
