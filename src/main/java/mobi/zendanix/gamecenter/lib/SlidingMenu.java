/*
 * A relative layout holding a menu view and a content view, both created by every constructor
 * through init. setMenu and setContent hand a view to the matching child and invalidate it, while
 * toggling and the open state go to the content view.
 */
package mobi.zendanix.gamecenter.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
	private MenuView menuView;
	private ContentView contentView;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		menuView = new MenuView(context);
		contentView = new ContentView(context);
	}

	public void setMenu(View view) {
		menuView.setView(view);
		menuView.invalidate();
	}

	public void setContent(View view) {
		contentView.setView(view);
		contentView.invalidate();
	}

	public void toggleContent() {
		contentView.toggle();
	}

	public boolean isContentOpen() {
		// Reports closed when the content view is null.
		return contentView != null ? contentView.isOpened() : false;
	}

	public MenuView getmMenuView() {
		return menuView;
	}

	public ContentView getmContentView() {
		return contentView;
	}
}
