package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.zendanix.wanjingyou.common.entity.GameComment;

/**
 * GameCommentList 该类是游戏评论的类，
 * 注意：该关系类不是存在数据库的，该类的属性限定了从网络的JSON
 * 值返回该对象的属性值。
 * 
 */
public class GameCommentList {
	/**
	 * 请求内容起始位置
	 */
	@SerializedName("index_start")
	private int indexStart = 0;
	/**
	 * 请求内容的条数
	 */
	private int size;
	/**
	 * 请求内容总共的条数
	 */
	@SerializedName("total_size")
	private int totalSize;
	/**
	 * 评论列表
	 */
	@SerializedName("app_list")
	private ArrayList<GameComment> commentList = new ArrayList<GameComment>();

	/**
	 * 获得请求内容的条数
	 * 
	 * @return int类型
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * 获得请求内容起始位置
	 * 
	 * @return int类型
	 */
	public int getIndexStart() {
		return this.indexStart;
	}

	/**
	 * 获得请求内容总共的条数
	 * 
	 * @return int类型
	 */
	public int getTotalSize() {
		return this.totalSize;
	}

	/**
	 * 获得评论内容集合
	 * 
	 * @return ArrayList<GameComment>
	 */
	public ArrayList<GameComment> getContentList() {
		return commentList;
	}

	/**
	 * 判断是否存有下一页
	 * 
	 * @return boolean类型
	 */
	public boolean ifHaveMore() {
		// Uses the last page only. For example, total 45, start 20 and size 20 give 40 < 45, so it
		// returns true.
		return totalSize > indexStart + size ? true : false;
	}

	/**
	 * 添加内容
	 * 
	 * @过滤器 GameCommentList 添加评论集
	 * @return void
	 */
	public void addData(GameCommentList commentListTemp) {
		// The counters are overwritten with the newest page's values, while the comments are
		// appended.
		this.size = commentListTemp.size;
		this.totalSize = commentListTemp.totalSize;
		this.indexStart = commentListTemp.indexStart;
		commentList.addAll(commentListTemp.getContentList());
	}
}
