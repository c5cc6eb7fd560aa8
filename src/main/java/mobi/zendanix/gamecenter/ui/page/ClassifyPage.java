package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameTaxonomy;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * 分类: the game categories with their game counts, loaded when the page is first shown; a row
 * opens the category's game list.
 */
public class ClassifyPage extends BaseRankPage {

	private Context context;
	private View view;
	private ArrayList<GameTaxonomy> taxonomies = new ArrayList<GameTaxonomy>();
	private TaxonomyAdapter adapter = new TaxonomyAdapter();
	private boolean loaded = false;

	public ClassifyPage(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.gain_and_play_page, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GameTaxonomy taxonomy = taxonomies.get(position);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("class_id", String.valueOf(taxonomy.getId()));
				params.put("TITLE", taxonomy.getName());
				AppNavigator.openGameList(ClassifyPage.this.context, params, "classify");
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
		HttpDataHelper.getInstance(context).requestTaxonomies(context,
				new ResultCallback<ArrayList<GameTaxonomy>>() {
					@Override
					public void onSuccess(int code, String msg, ArrayList<GameTaxonomy> list) {
						taxonomies.clear();
						taxonomies.addAll(list);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int code, String msg) {
						loaded = false;
					}
				});
	}

	private class TaxonomyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taxonomies.size();
		}

		@Override
		public Object getItem(int position) {
			return taxonomies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.classify_page_item, parent, false);
			}
			GameTaxonomy taxonomy = taxonomies.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(taxonomy.getName());
			((TextView) convertView.findViewById(R.id.count)).setText(
					context.getString(R.string.classify_game_count, taxonomy.getCount()));
			return convertView;
		}
	}
}
