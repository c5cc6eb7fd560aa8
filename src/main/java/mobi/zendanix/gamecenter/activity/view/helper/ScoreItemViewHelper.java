/*
 * Inflates one score-history row and fills its reason, time and score texts straight from a
 * ScoreInfo, without formatting them.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.widget.TextView;

import mobi.zendanix.gamecenter.object.ScoreInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;

public class ScoreItemViewHelper extends ViewHelper {

	public TextView reasonView;
	public TextView datetimeView;
	public TextView scoreView;
	
	public ScoreItemViewHelper(Context context, ViewSource viewSource) {
		super(context, R.layout.list_item_score, viewSource);
		reasonView = (TextView) getView(R.id.reason);
		datetimeView = (TextView) getView(R.id.datetime);
		scoreView = (TextView) getView(R.id.score);
	}
	
	public void setData(ScoreInfo scoreInfo) {
		reasonView.setText(scoreInfo.getReason());
		datetimeView.setText(scoreInfo.getDatetime());
		// Each setData call overwrites all three texts, so a reused row shows no leftovers.
		scoreView.setText(scoreInfo.getReScore());
	}

}
