/*
 * Lists the score store's prizes, each with its icon, its name and a line of the points it needs
 * and its count. The list comes from the single request RequestListPage makes on the first load,
 * and a failed request is retried on the next load. Tapping a row opens WareInfoActivity for that
 * prize. Rows are drawn from the inherited items list that the request fills.
 */
package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.activity.WareInfoActivity;
import mobi.zendanix.gamecenter.adapter.RowLayoutAdapter;
import mobi.zendanix.gamecenter.entity.WareInfo;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 积分商城: the prizes of the score store (HttpDataHelper.loadWares) with the points each costs;
 * a row opens the prize's screen. Loaded when the page is first shown.
 */
public class GainAndPlayPage extends RequestListPage<WareInfo> {

	public GainAndPlayPage(Context context) {
		super(context);
		// Set before any load, since the inherited success callback notifies this adapter.
		adapter = new WareAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(GainAndPlayPage.this.context, WareInfoActivity.class);
				// The whole prize is handed over as Gson JSON under the extra wareInfo, not just
				// an id.
				intent.putExtra("wareInfo", new Gson().toJson(items.get(position)));
				GainAndPlayPage.this.context.startActivity(intent);
			}
		});
	}

	@Override
	protected void request(ResultCallback<ArrayList<WareInfo>> callback) {
		HttpDataHelper.getInstance(context).loadWares(context, callback);
	}

	private class WareAdapter extends RowLayoutAdapter<WareInfo> {

		WareAdapter() {
			super(GainAndPlayPage.this.context, items, R.layout.gain_ware_item);
		}

		@Override
		protected void bindView(View convertView, WareInfo ware) {
			// The icon shows loading_small until the image arrives; the points line formats the
			// points needed and the count together in one string.
			ImageLoader.getInstance().displayImage(ware.getIconUrl(),
					(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
			((TextView) convertView.findViewById(R.id.name)).setText(ware.getWareName());
			((TextView) convertView.findViewById(R.id.score_need)).setText(
					context.getString(R.string.gain_ware_score, ware.getScoreNeed(), ware.getCount()));
		}
	}
}
