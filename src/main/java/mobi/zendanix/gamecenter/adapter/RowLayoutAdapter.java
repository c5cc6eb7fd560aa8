package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of one layout (layoutId), each inflated once and bound to its item by bindView.
 */
public abstract class RowLayoutAdapter<T> extends BaseCommonAdapter<T> {

	protected int layoutId;

	public RowLayoutAdapter(Context context, List<T> datas, int layoutId) {
		super(context, datas, null);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		bindView(convertView, datas.get(position));
		return convertView;
	}

	/** Shows item in the row convertView. */
	protected abstract void bindView(View convertView, T item);

	/** A game's icon: the placeholder in no-image mode, else the image at url. */
	protected void showIcon(ImageView icon, String url) {
		if (SettingsManager.getInstance(context).isNoImageMode()) {
			icon.setImageResource(R.drawable.loading_small);
		} else {
			ImageLoader.getInstance().displayImage(url, icon, R.drawable.loading_small);
		}
	}
}
