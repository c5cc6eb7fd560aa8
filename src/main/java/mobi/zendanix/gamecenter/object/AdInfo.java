package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * A promoted link: banner, splash ad, home module, pop-up or push message. classId and link
 * together say where a click goes (AppHelper.showAdActivity: 0 game details with link = app id,
 * 4 web page, 6 topic with link = topic id, ...).
 */
public class AdInfo {

    @SerializedName("ID")
    private int id;
    @SerializedName("TITLE")
    private String title;
    /** 推送正文 */
    @SerializedName("CONTENT")
    private String content;
    @SerializedName("IMAGE_URL")
    private String imageUrl;
    @SerializedName("LINK")
    private String link;
    /** 链接类型 */
    @SerializedName("CLASS")
    private int classId;
    /** 说明文字 */
    @SerializedName("DEMO")
    private String demo;
    /** 奖励文字 */
    @SerializedName("AWARD")
    private String award;
    /** Colours as "#rrggbb" for Color.parseColor: the title's, and the other texts' */
    @SerializedName("COLOR_ONE")
    private String colorOne;
    @SerializedName("COLOR_TWO")
    private String colorTwo;
    /** 展示方式: the home and welfare modules draw a text card or a big image by this value */
    @SerializedName("SHOW_TYPE")
    private int showType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getDemo() {
        return demo;
    }

    public String getAward() {
        return award;
    }

    public String getColorOne() {
        return colorOne;
    }

    public String getColorTwo() {
        return colorTwo;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public String toString() {
        return "AdInfo{"
                + "id=" + id
                + ", title='" + title + '\''
                + ", imageUrl='" + imageUrl + '\''
                + ", link='" + link + '\''
                + ", classId=" + classId
                + ", showType=" + showType
                + '}';
    }
}
