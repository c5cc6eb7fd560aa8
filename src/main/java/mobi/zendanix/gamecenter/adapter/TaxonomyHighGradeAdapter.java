/*
 * Binds each GameTaxonomyHighGrade to a row: the parent category's name and a grid of its children
 * built in code, CHILDREN_PER_LINE cells per horizontal line. Each child is a TextView that opens
 * the game list filtered by its id on a tap.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameTaxonomy;
import mobi.zendanix.gamecenter.entity.GameTaxonomyHighGrade;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;

/**
 * Rows of the classify page: a top-level category's name over its sub-categories, three a line.
 * A sub-category opens the list of its games.
 */
public class TaxonomyHighGradeAdapter extends RowLayoutAdapter<GameTaxonomyHighGrade> {

	/**
	 * Cells per line; the padding loop in bindView depends on this too.
	 */
	private static final int CHILDREN_PER_LINE = 3;

	public TaxonomyHighGradeAdapter(Context context, ArrayList<GameTaxonomyHighGrade> taxonomies,
			int layoutId) {
		super(context, taxonomies, layoutId);
	}

	@Override
	protected void bindView(View convertView, GameTaxonomyHighGrade highGrade) {
		((TextView) convertView.findViewById(R.id.taxonomy_name))
				.setText(highGrade.getParentTaxonomy().getName());

		LinearLayout childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);
		// A recycled row still holds the previous category's lines, so they are removed before
		// building new ones.
		childLayout.removeAllViews();
		LinearLayout line = null;
		ArrayList<GameTaxonomy> children = highGrade.getChildTaxonomies();
		for (int i = 0; i < children.size(); i++) {
			// A new line starts at every multiple of 3: seven children give lines at 0, 3 and 6.
			if (i % CHILDREN_PER_LINE == 0) {
				line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				childLayout.addView(line);
			}
			// Width 0 with weight 1 gives each cell an equal share of the line.
			line.addView(createChildView(children.get(i)),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The last line keeps its cells the width of a full line's.
		for (int i = children.size(); i % CHILDREN_PER_LINE != 0; i++) {
			// Seven children leave one cell on the last line, so two empty views (i = 7, 8) fill
			// it; with a multiple of 3, including none, nothing is added.
			line.addView(new View(context),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private TextView createChildView(final GameTaxonomy taxonomy) {
		TextView child = new TextView(context);
		child.setText(taxonomy.getName());
		child.setGravity(Gravity.CENTER);
		child.setTextColor(context.getResources().getColor(R.color.black_text));
		child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 10dp above and below, turned into pixels for this screen's density.
		int padding = NetworkUtil.dip2px(context, 10);
		child.setPadding(0, padding, 0, padding);
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				// The list is asked for class_id (the child's id as a string) with TITLE as its
				// heading, and "main_classify" is passed as the view source.
				params.put("class_id", String.valueOf(taxonomy.getId()));
				params.put("TITLE", taxonomy.getName());
				AppNavigator.openGameList(context, params, "main_classify");
			}
		});
		return child;
	}
}
