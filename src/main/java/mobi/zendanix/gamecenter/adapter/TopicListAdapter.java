/*
 * Shows a list of topics, one TopicInfo per row, through TopicViewHelper. Each row view is created
 * with its helper in the tag the first time it is needed, and later calls reuse that helper and
 * only set the topic at the given position.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.TopicViewHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class TopicListAdapter extends BaseCommonAdapter<TopicInfo> {

	public TopicListAdapter(Context context, List<TopicInfo> datas,
			ViewSource viewSource) {
		super(context, datas, viewSource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows map one to one onto datas, so the list's count must match its size.
		TopicInfo info = datas.get(position);

		TopicViewHelper helper;
		if(convertView==null){
			helper = new TopicViewHelper(context, viewSource);
			convertView = helper.getView();
			convertView.setTag(helper);
		}else{
			// Only one row type exists, so a recycled view always holds a TopicViewHelper.
			helper = (TopicViewHelper)convertView.getTag();
		}
		
		helper.setData(info);
		return convertView;
	}

}
