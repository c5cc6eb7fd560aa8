/*
 * Shows the game categories as rows of name and game count, filled by the one request
 * RequestListPage makes on the first load, and opens a category's game list on a tap. The
 * request's result lands in the inherited items list, which both the adapter and the click handler
 * read by position.
 */
package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.RowLayoutAdapter;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameTaxonomy;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * 分类: the game categories with their game counts, loaded when the page is first shown; a row
 * opens the category's game list.
 */
public class ClassifyPage extends RequestListPage<GameTaxonomy> {

	public ClassifyPage(Context context) {
		super(context);
		// The adapter must be set here, before any load, because the inherited success callback
		// calls adapter.notifyDataSetChanged on it.
		adapter = new TaxonomyAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GameTaxonomy taxonomy = items.get(position);
				Map<String, Object> params = new HashMap<String, Object>();
				// The id travels as a string under class_id, with the category name as the list
				// screen's TITLE and the tag classify.
				params.put("class_id", String.valueOf(taxonomy.getId()));
				params.put("TITLE", taxonomy.getName());
				AppNavigator.openGameList(ClassifyPage.this.context, params, "classify");
			}
		});
	}

	@Override
	protected void request(ResultCallback<ArrayList<GameTaxonomy>> callback) {
		HttpDataHelper.getInstance(context).requestTaxonomies(context, callback);
	}

	private class TaxonomyAdapter extends RowLayoutAdapter<GameTaxonomy> {

		TaxonomyAdapter() {
			// Gets the same items instance the page fills, so the clear and addAll in the success
			// callback reach the rows without a new list.
			super(ClassifyPage.this.context, items, R.layout.classify_page_item);
		}

		@Override
		protected void bindView(View convertView, GameTaxonomy taxonomy) {
			((TextView) convertView.findViewById(R.id.name)).setText(taxonomy.getName());
			((TextView) convertView.findViewById(R.id.count)).setText(
					context.getString(R.string.classify_game_count, taxonomy.getCount()));
		}
	}
}
