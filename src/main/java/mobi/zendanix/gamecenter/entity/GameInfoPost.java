package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A post of a game's forum (bbs.forum.example): its thread id, subject, author, replies and views.
 */
public class GameInfoPost {
	@SerializedName("TID")
	private int tid;
	@SerializedName("SUBJECT")
	private String subject;
	@SerializedName("AUTHOR")
	private String author;
	@SerializedName("REPLIES")
	private int replies;
	@SerializedName("VIEWS")
	private int views;

	public int getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getAuthor() {
		return author;
	}

	public int getReplies() {
		return replies;
	}

	public int getViews() {
		return views;
	}
}
