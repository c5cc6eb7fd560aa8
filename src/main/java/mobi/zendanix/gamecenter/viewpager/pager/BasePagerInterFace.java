/*
 * Contract that BasePager implements. initView builds the UI and initData loads data, while
 * dynamicLoad triggers loading on demand. The remaining methods take host lifecycle callbacks and
 * start or stop the refresh state.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Intent;
import android.os.Bundle;

/**
 * 父类表单接口
 * 
 */
public interface BasePagerInterFace {

	/**
	 * 初始化UI
	 */
	void initView();

	/**
	 * 初始化数据
	 */
	void initData();

	/**
	 * 装配时调用
	 * */
	void onCreate(Bundle savedInstanceState);

	/**
	 * 实例销毁时
	 * */
	void onDestroy();

	/**
	 * 暂停时
	 * */
	void onPause();

	/**
	 * Resume时
	 * */
	void onResume();

	/**
	 * 跳转返回事件
	 * 
	 * */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 按需加载数据
	 * */
	void dynamicLoad();

	/**
	 * 初始化ui之前
	 * */
	void beforeInitView();

	/**
	 * 初始化ui之后
	 * */
	void afterInitView();

	void startRefresh();

	void stopRefresh();
}
