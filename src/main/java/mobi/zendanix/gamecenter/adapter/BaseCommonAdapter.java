/*
 * Shared base for the list and grid adapters: it keeps the backing list, context, inflater, view
 * source and one image option, and answers size and item lookups straight from the list, while
 * each subclass supplies getView.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, so the caller can change it and then call
     * notifyDataSetChanged to refresh the rows.
     */
    protected List<T> datas;
    protected Context context;
    protected DisplayImageOptions options;
    protected ViewSource viewSource;

    public BaseCommonAdapter(Context context, List<T> datas,
                             ViewSource viewSource) {
        this.context = context;
        this.datas = datas;
        this.viewSource = viewSource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions();
        // Subclasses that pass these options to their row helpers show the loading_small drawable
        // while an image loads.
        options.showImageOnLoading(R.drawable.loading_small);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so no id is derived from the data.
        return 0;
    }

}
