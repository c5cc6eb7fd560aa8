/*
 * Shows the task center screen: it sets the layout and an empty title bar. onCreate does no other
 * setup of the fragments or pager.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import mobi.zendanix.gamecenter.fragment.FragmentClassify;
import mobi.zendanix.gamecenter.fragment.FragmentMainPropose;
import mobi.zendanix.gamecenter.lib.BaseFragmentActivity;
import mobi.zendanix.wanjingyou.R;

// 任务中心
public class TaskCenterActivity extends BaseFragmentActivity{
	private FragmentClassify classifyFragment;
	private ViewPager viewPager;
	private FragmentMainPropose mainProposeFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_task_center);
        // An empty string leaves the title bar without text.
        initTitleBar("");
    }  
}
