/*
 * Holds one comment as read from its uppercase JSON keys. Unlike the read-only records, every
 * field also has a setter, so a comment can be built or changed in code.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 游戏评论: one player's comment on a game.
 */
public class GameCommentInfo {

    @SerializedName("USER_NAME")
    private String userName;
    @SerializedName("CONTENT")
    private String content;
    /** 评分, 1 to 5 stars */
    @SerializedName("GRADE")
    private int grade;
    /** The game version the comment was written for */
    @SerializedName("VERSION_NAME")
    private String versionName;
    /** 评论时间, in seconds since 1970 */
    @SerializedName("TIME")
    private long time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGrade() {
        // Nothing here checks the 1 to 5 range: setGrade stores any int and getGrade returns it
        // unchanged.
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getTime() {
        // Returns seconds, not milliseconds, so multiply by 1000 for Date: 1500000000 becomes
        // 1500000000000 ms.
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
