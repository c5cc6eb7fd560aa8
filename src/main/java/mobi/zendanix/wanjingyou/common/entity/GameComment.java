/*
 * Holds one comment as read from JSON: Gson fills the private fields by their SerializedName keys,
 * and the class has only getters, so values are set by parsing alone.
 */
package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏评论, one entry of a game's comment list (GameCommentList).
 */
public class GameComment {

	@SerializedName("USER_NAME")
	private String userName;

	@SerializedName("CONTENT")
	private String content;

	/** 评分 1-5 */
	@SerializedName("GRADE")
	private int grade;

	@SerializedName("VERSION_NAME")
	private String versionName;

	/** 评论时间（秒） */
	@SerializedName("TIME")
	private long time;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	/**
	 * A missing GRADE key leaves 0, below the 1-5 range.
	 */
	public int getGrade() {
		return grade;
	}

	public String getVersionName() {
		return versionName;
	}

	public long getTime() {
		return time;
	}
}
