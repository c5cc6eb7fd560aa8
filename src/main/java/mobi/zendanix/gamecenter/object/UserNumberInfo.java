/*
 * Per-user counters parsed from JSON: a pending count, an unread message count, a score and two
 * sign-in values. All are stored as plain ints and returned unchanged by their getters.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

public class UserNumberInfo {
    /**
     * The NOT_RECEIVING_COUNT key fills tackNumber, read through getTackNumber.
     */
    @SerializedName("NOT_RECEIVING_COUNT")
    private int tackNumber;
    /**
     * Uses the same NOT_READ_COUNT key as UserMoreInfo.messageCount.
     */
    @SerializedName("NOT_READ_COUNT")
    private int msgNumber;
    @SerializedName("score")
    private int score;
    /**
     * is_sign and tomorrow are kept as raw ints. No value is interpreted as true or false here.
     */
    @SerializedName("is_sign")
    private int isSign;
    @SerializedName("tomorrow")
    private int tomorrowSign;

    public int getTackNumber() {
        return tackNumber;
    }

    public void setTackNumber(int tackNumber) {
        this.tackNumber = tackNumber;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getTomorrowSign() {
        return tomorrowSign;
    }

    public void setTomorrowSign(int tomorrowSign) {
        this.tomorrowSign = tomorrowSign;
    }
}
