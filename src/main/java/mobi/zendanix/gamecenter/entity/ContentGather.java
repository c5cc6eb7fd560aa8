package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * ContentGather 内容集合
 * 
 * @过滤器 T 集合内内容的类型
 */
public class ContentGather<T> {
	/**
	 * 起始索引
	 */
	@SerializedName("INDEX_START")
	private int indexStart = 0;
	/**
	 * 总的集合内容长度
	 */
	@SerializedName("TOTAL_SIZE")
	private int totalSize;
	/**
	 * 已加载的页数
	 */
	@SerializedName("PAGE")
	private int page = 0;
	/**
	 * 内容列表
	 */
	private ArrayList<T> contentList = new ArrayList<T>();

	public ContentGather() {
	}

	public ContentGather(int indexStart, int totalSize) {
		this.totalSize = totalSize;
		this.indexStart = indexStart;
	}

	/**
	 * 获得起始索引
	 * 
	 * @return int类型 起始索引
	 */
	public int getIndexStart() {
		return this.indexStart;
	}

	/**
	 * 获得总长度
	 * 
	 * @return int类型 总长度
	 */
	public int getTotalSize() {
		return this.totalSize;
	}

	/**
	 * 获得所有内容数据（注意修改集合值！！另外可能为空）
	 * 
	 * @return ArrayList<T>类型 内容集合
	 */
	public ArrayList<T> getContentList() {
		// The returned list is the live one, so callers who change it change this gather.
		return contentList;
	}

	/**
	 * 判断是否存在更多的内容
	 * 
	 * @return boolean类型
	 */
	public boolean ifHaveMore() {
		// Compares the server total with the items loaded so far, not with indexStart.
		return totalSize > contentList.size() ? true : false;
	}

	/**
	 * 获得下一页的页码
	 * 
	 * @return int类型 下一页的页码
	 */
	public int getNextPageIndex() {
		// Both branches give page + 1, so after two addData calls the result is 3.
		return page == 0 ? 1 : page + 1;
	}

	/**
	 * 判断是否尚未加载任何内容
	 * 
	 * @return boolean类型
	 */
	public boolean ifFirst() {
		return contentList.size() == 0 ? true : false;
	}

	/**
	 * 添加数据
	 * 
	 * @过滤器 ContentGather<T> 内容插集
	 * @return void类型
	 */
	public void addData(ContentGather<T> contentGatherTemp) {
		page++;
		// The total and start index always come from the most recently added page.
		this.totalSize = contentGatherTemp.totalSize;
		this.indexStart = contentGatherTemp.indexStart;
		contentList.addAll(contentGatherTemp.getContentList());
	}

	/**
	 * 清除所有数据
	 * 
	 * @return void类型
	 */
	public void clearData() {
		// Removing the list from itself empties it. totalSize is kept.
		contentList.removeAll(contentList);
		page = 0;
		indexStart = 0;
	}
}
