/*
 * Lists game entries for updating, each row bound through GameItemViewHelper with the download
 * state and image options inherited from CommonGameListAdapter. A delete-click listener supplied
 * by the caller is attached to every row helper.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemViewHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class UpdateGameListAdapter extends CommonGameListAdapter {
	private GameItemViewHelper.OnDeleteClickListener listener;
	public UpdateGameListAdapter(Context context, List<GameInfo> datas,
			ViewSource viewSource,GameItemViewHelper.OnDeleteClickListener listener) {
		super(context, datas, viewSource);
		this.listener=listener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameInfo info = datas.get(position);

		GameItemViewHelper helper;
		if(convertView==null){
			helper = new GameItemViewHelper(context, viewSource);
			// The listener is set only when the helper is created; recycled rows keep the one they
			// already have, so it cannot be swapped later.
			helper.setOnDeleteClickListener(listener);
			convertView = helper.getView();
			convertView.setTag(helper);
		}else{
			helper = (GameItemViewHelper)convertView.getTag();
		}
		
		// Uses setDownloadData rather than a plain bind, passing the inherited downloadInfo and
		// options so each row can show progress for the current download.
		helper.setDownloadData(info, position, downloadInfo, options);
		return convertView;
	}
}
