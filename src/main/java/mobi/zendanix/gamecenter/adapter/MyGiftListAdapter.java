/*
 * Renders each GiftInfo in the list as one row through MyGiftItemViewHelper. The helper is created
 * with the row view, kept in its tag, and re-bound on every call.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.MyGiftItemViewHelper;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class MyGiftListAdapter extends BaseCommonAdapter<GiftInfo>{


	public MyGiftListAdapter(Context context, List<GiftInfo> datas,
			ViewSource viewSource) {
		super(context, datas, viewSource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position indexes datas directly, so it must be within the size of the list supplied
		// to the constructor.
		GiftInfo info = datas.get(position);
		
		MyGiftItemViewHelper helper;
		if(convertView==null){
			helper = new MyGiftItemViewHelper(context, viewSource);
			convertView = helper.getView();
			convertView.setTag(helper);
		}else{
			// The adapter has a single row type, so every recycled view carries a
			// MyGiftItemViewHelper tag.
			helper = (MyGiftItemViewHelper)convertView.getTag();
		}
		
		helper.setData(info);
		return convertView;
	}

}
