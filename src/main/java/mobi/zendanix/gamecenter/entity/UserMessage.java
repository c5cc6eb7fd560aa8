package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * UserMessage 该类是用户消息的类（关系类）
 * 
 */
public class UserMessage {
	/**
	 * 索引
	 */
	@SerializedName("ID")
	private int id;
	/**
	 * 标题
	 */
	@SerializedName("TITLE")
	private String title;
	/**
	 * 具体内容
	 */
	@SerializedName("CONTENT")
	private String content;
	/**
	 * 添加时间
	 */
	@SerializedName("ADD_TIME")
	private long addTime;
	/**
	 * 添加时间(以字符串来呈现)
	 */
	private String addTimeStr;
	/**
	 * 是否已读
	 */
	@SerializedName("IS_READED")
	private int isReaded = 0;

	/**
	 * 获得索引
	 * 
	 * @return int类型
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置索引
	 * 
	 * @过滤器 int 索引
	 * @return void
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获得标题
	 * 
	 * @return String类型
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置标题
	 * 
	 * @过滤器 String 标题
	 * @return void
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获得内容（首行以两个全角空格缩进）
	 * 
	 * @return String 内容
	 */
	public String getContent() {
		// The prefixed text is stored back. The startsWith check keeps repeated calls from adding
		// the indent twice. Null or empty content is returned unchanged.
		if (!StringUtil.isEmpty(content) && !content.startsWith("\u3000\u3000")) {
			content = "\u3000\u3000" + content;
		}

		return content;
	}

	/**
	 * 设置内容
	 * 
	 * @过滤器 String 内容
	 * @return void
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取添加时间（注意：基于秒的。）
	 * 
	 * @return long 时间
	 */
	public long getAddTime() {
		return addTime;
	}

	/**
	 * 获得添加时间的字符串形式（注意：基于秒的。）
	 * 
	 * @return 字符串形式
	 */
	public String getAddTimeString() {
		// Built once and cached. A later setAddTime does not refresh this string.
		if (StringUtil.isEmpty(addTimeStr)) {
			addTimeStr = NetworkUtil.getDateString(new Date(getAddTime() * 1000), "yyyy-MM-dd HH:mm");
		}
		return addTimeStr;
	}

	/**
	 * 设置添加时间（注意：是秒，而非毫秒）
	 * 
	 * @过滤器 long 添加时间
	 * @return void
	 */
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	/**
	 * 判断是否已经阅读
	 * 
	 * @return boolean 是否阅读
	 */
	public boolean isReaded() {
		return isReaded == 1 ? true : false;
	}

	/**
	 * 设置是否已阅读
	 * 
	 * @过滤器 boolean 是否阅读
	 * @return void
	 */
	public void setReaded(boolean readed) {
		// Unread is stored as 2, not 0. Only 1 reads as true, so the default 0 also counts as
		// unread.
		this.isReaded = readed ? 1 : 2;
	}

	/**
	 * 判断自己是否比指定消息新
	 * 
	 * @过滤器 UserMessage 指定消息
	 * @return boolean 是否新
	 */
	public boolean lastThan(UserMessage message2) {
		// A higher id counts as newer. Equal ids return false.
		return getId() > message2.getId() ? true : false;
	}
}
