package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.ClassName;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The games that have gifts (all-gift list, gift search), one entry per game. Callers only read
 * the list, so it is the only key: "list".
 * <p>
 * Like the page classes, an instance is the template of State's data and each element is built
 * as the class held by the {@link ClassName} field.
 */
public class AppGiftPageInfo<T> {

    @ClassName
    private Class<?> clazz;

    /**
     * Starts empty, so a response without "list" reads as no items.
     */
    @SerializedName("list")
    private List<T> list = new ArrayList<T>();

    public AppGiftPageInfo() {
    }

    /**
     * @param clazz class of each element of "list"
     */
    public AppGiftPageInfo(Class<?> clazz) {
        this.clazz = clazz;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "AppGiftPageInfo{list=" + list + '}';
    }
}
