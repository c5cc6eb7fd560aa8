package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;

/**
 * A page of one list (gain_and_play_page) filled by one request the first time the page is
 * shown; a failed request is made again on the next load.
 */
public abstract class RequestListPage<T> extends LoadOncePage {

	protected ListView list;
	protected ArrayList<T> items = new ArrayList<T>();
	protected BaseAdapter adapter;

	protected RequestListPage(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.gain_and_play_page, null);
		list = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void loadFirst() {
		request(new ResultCallback<ArrayList<T>>() {
			@Override
			public void onSuccess(int code, String msg, ArrayList<T> result) {
				items.clear();
				items.addAll(result);
				adapter.notifyDataSetChanged();
				onLoaded();
			}

			@Override
			public void onFailure(int code, String msg) {
				loaded = false;
			}
		});
	}

	/** Asks for the items, answering callback. */
	protected abstract void request(ResultCallback<ArrayList<T>> callback);

	/** The list shows the items that came. */
	protected void onLoaded() {
	}
}
