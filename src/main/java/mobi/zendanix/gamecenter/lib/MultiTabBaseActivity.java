/*
 * Keeps a list of pages and forwards every broadcast, plus resume, pause and destroy, to each one
 * in the order they were added. On resume it also tells the page at the listener's current index
 * that it is shown, when a listener is set and that index is within the list. Pages must be added
 * after super.onCreate, which creates the list.
 */
package mobi.zendanix.gamecenter.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;

public class MultiTabBaseActivity extends BaseActivity implements BroadcastListener,Refreshable {
	protected MyOnPageChangeListener pageChangeListener;
	protected ArrayList<BaseRankPage> pagers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pagers = new ArrayList<BaseRankPage>();
	}
	
	public void addPager(BaseRankPage pager){
		 pagers.add(pager);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		for(BaseRankPage pager:pagers){
			pager.onReceive(context, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for(int i=0;i<pagers.size();i++){ 
			pagers.get(i).onActivityDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for(int i=0;i<pagers.size();i++){
			pagers.get(i).onActivityResume();
		}
		if(pageChangeListener!=null){
			int index = pageChangeListener.getCurrentIndex(); 
			// An index past the end of the list is skipped rather than looked up.
			if(index<pagers.size()){
				pagers.get(index).onPageShow();
			} 
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		for(int i=0;i<pagers.size();i++){
			pagers.get(i).onActivityPause();
		}
	}
}
