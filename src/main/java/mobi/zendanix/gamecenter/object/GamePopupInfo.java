/*
 * Carries popup settings mapped from JSON: three integer values (alert_type, alert_num and
 * timespan) and two nested objects, IconInfo and IconClickInfo. Each is read and written only
 * through its getter and setter, with no validation. Unset ints stay 0 and unset objects stay null
 * until assigned.
 */
package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 游戏弹窗信息
 */
public class GamePopupInfo {

    /**
     * 弹窗方式
     */
    @SerializedName("alert_type")
    private int alertType;
    /**
     * 每次弹窗次数
     */
    @SerializedName("alert_num")
    private int alertNum;
    /**
     * 间隔时间
     */
    @SerializedName("timespan")
    private int timespan;
    /**
     * 图标展示信息
     */
    @SerializedName("icon")
    private IconInfo icon;

    /**
     * Filled from the icon_click key. Java leaves it null until the parser or setIconClick assigns
     * it, so callers must check before use.
     */
    @SerializedName("icon_click")
    private IconClickInfo iconClick;

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getAlertNum() {
        return alertNum;
    }

    public void setAlertNum(int alertNum) {
        this.alertNum = alertNum;
    }

    public int getTimespan() {
        return timespan;
    }

    public void setTimespan(int timespan) {
        this.timespan = timespan;
    }

    public IconInfo getIcon() {
        return icon;
    }

    public void setIcon(IconInfo icon) {
        this.icon = icon;
    }

    public IconClickInfo getIconClick() {
        return iconClick;
    }

    public void setIconClick(IconClickInfo iconClick) {
        this.iconClick = iconClick;
    }
}
