package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * One score (积分) record.
 */
public class ScoreInfo {

    /** 时间, already formatted for display */
    @SerializedName("DATETIME")
    private String datetime;
    /** 原因 */
    @SerializedName("REASON")
    private String reason;
    /** The signed score change as text, e.g. "+5" */
    @SerializedName("RE_SCORE")
    private String reScore;

    public String getDatetime() {
        return datetime;
    }

    public String getReason() {
        return reason;
    }

    public String getReScore() {
        return reScore;
    }
}
