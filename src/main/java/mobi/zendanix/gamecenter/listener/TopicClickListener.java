package mobi.zendanix.gamecenter.listener;

import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

/**
 * A topic image's click: opens the topic's game list, as a row of the topic list does.
 */
public class TopicClickListener implements View.OnClickListener {

	private Context context;
	private TopicInfo topicInfo;
	private String viewSource;

	public TopicClickListener(Context context, TopicInfo topicInfo, String viewSource) {
		this.context = context;
		this.topicInfo = topicInfo;
		this.viewSource = viewSource;
	}

	@Override
	public void onClick(View v) {
		AppHelper.showTopicGameListActivity(context, topicInfo.getName(), topicInfo.getId(),
				new ViewSource(viewSource));
	}
}
