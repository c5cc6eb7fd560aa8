package mobi.zendanix.wanjingyou.common.impl;

/**
 * view动态加载数据接口
 */
public interface ViewDynamicLoad {

	/**
	 * 动态加载数据
	 *
	 */	
	public void dynamicLoad();
	
}
