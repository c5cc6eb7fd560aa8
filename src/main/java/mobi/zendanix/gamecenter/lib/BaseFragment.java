package mobi.zendanix.gamecenter.lib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the main screen's tab fragments. BaseFragmentActivity hands every broadcast it receives
 * to onReceive of each fragment in its list.
 */
public class BaseFragment extends Fragment {

	// 统计用的页面名称
	protected String pageName;

	protected View rootView;

	// 页面是否已经加载完数据
	protected boolean isDataLoaded = false;

	// 页面的视图是否已经建好
	protected boolean isFragmentReady = false;

	// 父类不做任何事情，子类需要处理广播时覆盖此方法
	public void onReceive(Context context, Intent intent) {

	}
}
