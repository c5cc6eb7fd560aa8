/*
 * Holds one gift entry parsed from upper-case JSON keys, mostly stored raw. A few getters derive
 * values for display. Two percentages come from the total and remaining counts. Date strings are
 * built with DateUtils, and 0 stands for "no limit". Empty text falls back to fixed labels. Both
 * rate methods read the remaining count through getCountLeave, which clamps negatives to 0 before
 * any division.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.json.SerializedName;
import mobi.zendanix.wanjingyou.common.util.DateUtils;

public class GiftInfo {

    @SerializedName("ID")
    private int id;
    @SerializedName("NAME")
    private String giftName;
    @SerializedName("APP_ID")
    private int appId;
    @SerializedName("APP_NAME")
    private String appName;
    @SerializedName("ICON_URL")
    private String iconUrl;
    @SerializedName("STATUS")
    private int status;
    @SerializedName("START_DATETIME")
    private long startDay;
    @SerializedName("END_DATETIME")
    private long endDay;
    @SerializedName("BEGIN_TIME")
    private String beginTime;
    @SerializedName("END_TIME")
    private String endTime;
    @SerializedName("IS_NEED_BIND_PHONE")
    private int isNeedBindPhone;
    /**
     * Starts as an empty string instead of null, so getContent returns "" when CONTENT was never
     * set.
     */
    @SerializedName("CONTENT")
    private String content = "";
    @SerializedName("RECEIVE_CONDITION")
    private String receiveCondition;
    /**
     * Together with usefulEndTime, a value of 0 means unbounded in getUsefulStartTimeString,
     * getUsefulEndTimeString and getUsefulTimeString.
     */
    @SerializedName("USEFUL_START_TIME")
    private long usefulStartTime;
    @SerializedName("USEFUL_END_TIME")
    private long usefulEndTime;
    @SerializedName("USE_METHOD")
    private String useMethod;
    @SerializedName("ALL_COUNT")
    private int countAll;
    @SerializedName("NO_GET_COUNT")
    private int countLeave;
    @SerializedName("RECEIVE_TYPE")
    private int receiveType;
    @SerializedName("EXCLUSIVE")
    private int exclusive;
    @SerializedName("SCORE_COSTED")
    private int scoreCosted;
    @SerializedName("TYPE")
    private int type;
    @SerializedName("GIFT_CODE")
    private String giftCode;
    /**
     * Both counters default to 0 explicitly and are returned unchanged by their getters.
     */
    @SerializedName("GIFT")
    private int giftCount = 0;
    @SerializedName("GIFTS_NEW_ID")
    private int todayCount = 0;

    public int getId() {
        return id;
    }

    /**
     * Integer percentage of gifts left, rounded down. With countAll=200 and countLeave=3, 300/200
     * gives 1. With countAll=1000 and countLeave=3 the result is 0. A zero or negative total
     * returns 0 and avoids dividing by zero.
     */
    public int getRate() {
        int rate = 0;
        if (getCountAll() <= 0) {
            rate = 0;
        } else {
            rate = (getCountLeave() * 100) / getCountAll();
        }

        return rate;
    }

    /**
     * True only when both useMethod and giftName are non-empty according to the sdk
     * StringUtil.isEmpty.
     */
    public boolean isFullInfo() {
        return (!StringUtil.isEmpty(getUseMethod()) && !StringUtil
                .isEmpty(getGiftName()));
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    /**
     * Clamps a negative stored value to 0 and writes it back. This getter therefore changes the
     * field, covering a negative value that reached it by any path other than setCountLeave.
     */
    public int getCountLeave() {
        if (countLeave < 0) {
            countLeave = 0;
        }
        return countLeave;
    }

    /**
     * Calls the common-util StringUtil by its full name because the imported StringUtil comes from
     * another package. An empty or missing condition is shown as the fixed label 无限制.
     */
    public String getReceiveCondition() {
        return mobi.zendanix.wanjingyou.common.util.StringUtil.isEmpty(receiveCondition) ? "无限制"
                : receiveCondition;
    }

    public void setReceiveCondition(String receiveCondition) {
        this.receiveCondition = receiveCondition;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or -1 all give false. getIsNeedBindPhone returns
     * the raw int.
     */
    public boolean isNeedBindPhone() {
        return isNeedBindPhone == 1;
    }

    public void setIsNeedBindPhone(int isNeedBindPhone) {
        this.isNeedBindPhone = isNeedBindPhone;
    }

    /**
     * Stores negatives as 0, matching the clamp in getCountLeave.
     */
    public void setCountLeave(int countLeave) {
        this.countLeave = countLeave < 0 ? 0 : countLeave;
    }

    /**
     * Unlike getRate, this rounds a small non-zero remainder up to 1, so some stock never shows as
     * 0%. With countAll=1000 and left=3, 300/1000 is 0 and is raised to 1. It guards only countAll
     * == 0, so a negative total passes through to the division.
     */
    public int getGiftLeftRate() {
        int rate = 0;
        if (countAll == 0) {
            rate = 0;
        } else {
            int left = getCountLeave();
            rate = (left * 100) / countAll;

            if (rate == 0 && left != 0) {
                rate = 1;
            }
        }

        return rate;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartDay() {
        return startDay;
    }

    public void setStartDay(long startDay) {
        this.startDay = startDay;
    }

    public long getEndDay() {
        return endDay;
    }

    public void setEndDay(long endDay) {
        this.endDay = endDay;
    }

    /**
     * A stored 0 shows the label 不限. Any other value goes straight to DateUtils.secondFormatDate.
     */
    public String getStartDayString() {
        return startDay == 0 ? "不限" : DateUtils.secondFormatDate(startDay);
    }

    public String getEndDayString() {
        return endDay == 0 ? "不限" : DateUtils.secondFormatDate(endDay);
    }

    /**
     * The single label appears only when both ends are 0. With startDay=0 and a real endDay, the
     * result is 不限 followed by 至 and the formatted end date.
     */
    public String getReceiveDayString() {
        return (endDay == 0 && startDay == 0) ? "不限" : (getStartDayString()
                + "至" + getEndDayString());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUsefulEndTime() {
        return usefulEndTime;
    }

    public void setUsefulEndTime(long usefulEndTime) {
        this.usefulEndTime = usefulEndTime;
    }

    public String getUsefulStartTimeString() {
        return usefulStartTime == 0 ? "不限" : DateUtils
                .secondFormatDate(usefulStartTime);
    }

    public String getUsefulEndTimeString() {
        return usefulEndTime == 0 ? "不限" : DateUtils
                .secondFormatDate(usefulEndTime);
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    /**
     * Same rule as getReceiveDayString: only when both are 0 does it collapse to one label.
     * Otherwise it joins the two per-end strings with 至.
     */
    public String getUsefulTimeString() {
        return (usefulEndTime == 0 && usefulStartTime == 0) ? "不限"
                : getUsefulStartTimeString() + "至" + getUsefulEndTimeString();
    }

    public long getUsefulStartTime() {
        return usefulStartTime;
    }

    public void setUsefulStartTime(long usefulStartTime) {
        this.usefulStartTime = usefulStartTime;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    /**
     * Prints most stored fields. beginTime, endTime, scoreCosted, type, giftCode, giftCount and
     * todayCount are not included.
     */
    @Override
    public String toString() {
        return "GiftInfo{"
                + "id=" + id
                + ", giftName='" + giftName + '\''
                + ", appId=" + appId
                + ", appName='" + appName + '\''
                + ", iconUrl='" + iconUrl + '\''
                + ", status=" + status
                + ", startDay=" + startDay
                + ", endDay=" + endDay
                + ", isNeedBindPhone=" + isNeedBindPhone
                + ", content='" + content + '\''
                + ", receiveCondition='" + receiveCondition + '\''
                + ", usefulStartTime=" + usefulStartTime
                + ", usefulEndTime=" + usefulEndTime
                + ", useMethod='" + useMethod + '\''
                + ", countAll=" + countAll
                + ", countLeave=" + countLeave
                + ", receiveType=" + receiveType
                + ", exclusive='" + exclusive + '\''
                + '}';
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsNeedBindPhone() {
        return isNeedBindPhone;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getScoreCosted() {
        return scoreCosted;
    }

    public void setScoreCosted(int scoreCosted) {
        this.scoreCosted = scoreCosted;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
