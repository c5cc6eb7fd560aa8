package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import mobi.zendanix.gamecenter.statistics.ViewSource;

/**
 * Base of the view helpers. A helper owns one view, parentView, and looks its children up by id.
 * The view is either inflated from a layout (Context, layoutId) or is an existing view found by id
 * inside an Activity or a parent view (Activity|View, viewId, index). index is the helper's
 * position among its siblings (tabs, share targets, slots), read back through getIndex().
 * <p>
 * Subclasses register the helper as the click listener of parentView or of some children; every
 * click that reaches onClick is passed on to the OnHelperClickListener, if one is set, together
 * with the clicked view.
 */
public abstract class ViewHelper implements View.OnClickListener {

	/**
	 * The view this helper binds. Set before any subclass field initializer runs, so subclasses
	 * may look up children in their field declarations.
	 */
	public View parentView;
	protected Context context;
	/**
	 * The page the helper's clicks are counted from. May be null.
	 */
	protected ViewSource viewSource;
	protected OnHelperClickListener onHelperClickListener;
	private int index;

	/**
	 * Inflates layoutId (no parent) as the helper's own view.
	 */
	public ViewHelper(Context context, int layoutId, ViewSource viewSource) {
		this.context = context;
		this.viewSource = viewSource;
		this.parentView = LayoutInflater.from(context).inflate(layoutId, null);
	}

	/**
	 * Binds the view with id viewId in the activity's content view.
	 */
	public ViewHelper(Activity activity, int viewId, int index, ViewSource viewSource) {
		this.context = activity;
		this.viewSource = viewSource;
		this.index = index;
		this.parentView = activity.findViewById(viewId);
	}

	/**
	 * Binds the view with id viewId inside contentView (contentView itself when it has that id).
	 */
	public ViewHelper(View contentView, int viewId, int index, ViewSource viewSource) {
		this.context = contentView.getContext();
		this.viewSource = viewSource;
		this.index = index;
		this.parentView = contentView.findViewById(viewId);
	}

	/**
	 * @return the helper's own view
	 */
	public View getView() {
		return parentView;
	}

	/**
	 * Finds a child of the helper's view, typed as the caller expects.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) parentView.findViewById(id);
	}

	public int getIndex() {
		return index;
	}

	public void setOnHelperClickListener(OnHelperClickListener onHelperClickListener) {
		this.onHelperClickListener = onHelperClickListener;
	}

	@Override
	public void onClick(View view) {
		if (onHelperClickListener != null) {
			onHelperClickListener.OnClick(this, view);
		}
	}

	/**
	 * Receives the clicks of a helper: the helper and the view that was clicked.
	 */
	public interface OnHelperClickListener {
		void OnClick(ViewHelper viewHelper, View view);
	}
}
