package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.activity.WareInfoActivity;
import mobi.zendanix.gamecenter.entity.WareInfo;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * 积分商城: the prizes of the score store (HttpDataHelper.loadWares) with the points each costs;
 * a row opens the prize's screen. Loaded when the page is first shown.
 */
public class GainAndPlayPage extends BaseRankPage {

	private Context context;
	private View view;
	private ArrayList<WareInfo> wares = new ArrayList<WareInfo>();
	private WareAdapter adapter = new WareAdapter();
	private boolean loaded = false;

	public GainAndPlayPage(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.gain_and_play_page, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(GainAndPlayPage.this.context, WareInfoActivity.class);
				intent.putExtra("wareInfo", new Gson().toJson(wares.get(position)));
				GainAndPlayPage.this.context.startActivity(intent);
			}
		});
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		HttpDataHelper.getInstance(context).loadWares(context, new ResultCallback<ArrayList<WareInfo>>() {
			@Override
			public void onSuccess(int code, String msg, ArrayList<WareInfo> list) {
				wares.clear();
				wares.addAll(list);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int code, String msg) {
				loaded = false;
			}
		});
	}

	private class WareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return wares.size();
		}

		@Override
		public Object getItem(int position) {
			return wares.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gain_ware_item, parent, false);
			}
			WareInfo ware = wares.get(position);
			ImageLoader.getInstance().displayImage(ware.getIconUrl(),
					(ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
			((TextView) convertView.findViewById(R.id.name)).setText(ware.getWareName());
			((TextView) convertView.findViewById(R.id.score_need)).setText(
					context.getString(R.string.gain_ware_score, ware.getScoreNeed(), ware.getCount()));
			return convertView;
		}
	}
}
