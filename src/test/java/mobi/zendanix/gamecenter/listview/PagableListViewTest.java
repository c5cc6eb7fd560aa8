/*
 * Feeds PagableListView a DataLoader that serves seven items three at a time, using the number of
 * items already gathered as the start offset. loadData asks for the first page and each refresh
 * for the next: offsets 0, 3 and 6 give 3, 3 and 1 items, and the fourth refresh requests nothing
 * once all 7 are held. The adapter wraps the view's own content list, so the list and the adapter
 * show the same items.
 */
package mobi.zendanix.gamecenter.listview;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/** The paging the other version's lists (topics, gifts) rest on: next page at the bottom, none after the last. */
@RunWith(RobolectricTestRunner.class)
public class PagableListViewTest {

	@Test
	public void bottomLoadsNextPageAndStopsAfterLast() {
		final List<String> all = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
		final List<Integer> requestedFrom = new ArrayList<Integer>();
		PagableListView<String> list = new PagableListView<String>(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, list.getContentList()));
		list.setRefreshData(new PagableListView.DataLoader<String>() {
			@Override
			public void load(ResultCallback<ContentGather<String>> returnData, ContentGather<String> gather) {
				// The offset is the count already gathered: 0, then 3, then 6.
				int from = gather.getContentList().size();
				requestedFrom.add(from);
				// The second argument carries the total of 7, which the list compares against to
				// stop paging.
				ContentGather<String> page = new ContentGather<String>(from, all.size());
				page.getContentList().addAll(all.subList(from, Math.min(from + 3, all.size())));
				// Items are delivered synchronously, so each refresh sees the previous page
				// already added.
				returnData.onSuccess(0, "", page);
			}
		});

		list.loadData();
		list.refresh(); // what reaching the bottom of the list calls
		list.refresh();
		list.refresh();
		// The fourth refresh comes after the last page and must not call the loader.
		list.refresh();

		assertEquals(all, list.getContentList());
		assertEquals(Arrays.asList(0, 3, 6), requestedFrom);
	}
}
