package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * 游戏分类. The server sends the categories as one flat list; classDeep is 0 for a top-level
 * category and otherwise the id of its parent. GameClassifyParser builds the two-level tree and
 * puts the children in list, which is not read from the JSON.
 */
public class GameClassifyInfo {

    @SerializedName("ID")
    private int id;
    @SerializedName("NAME")
    private String name;
    @SerializedName("ICON_URL")
    private String iconUrl;
    /** 分类游戏列表的地址, used by the header categories */
    @SerializedName("LINK_URL")
    private String linkUrl;
    /** 排序方式, passed on to the category game list request */
    @SerializedName("SORT")
    private int sort;
    @SerializedName("CLASS_DEEP")
    private int classDeep;

    /** 子分类 */
    private List<GameClassifyInfo> list = new ArrayList<GameClassifyInfo>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSort() {
        return sort;
    }

    public int getClassDeep() {
        return classDeep;
    }

    public List<GameClassifyInfo> getList() {
        return list;
    }

    public void setList(List<GameClassifyInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GameClassifyInfo{"
                + "id=" + id
                + ", name='" + name + '\''
                + ", linkUrl='" + linkUrl + '\''
                + ", sort=" + sort
                + ", classDeep=" + classDeep
                + '}';
    }
}
