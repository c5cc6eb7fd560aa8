package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.ClassName;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * One page of a game list that also reports its page number (game entry lists, ranks,
 * searches, installed-package lookups).
 * <p>
 * Keys: "list" (the items), "size" (page size asked for), "total_size" (items in all pages),
 * "page" (number of this page).
 * The parser sets an instance as the template of State's data, so Wson fills it in place and
 * builds each list element as the class held by the {@link ClassName} field. Wson reads only
 * fields declared on the class itself, so every page class declares its own.
 */
public class AppPageInfo<T> implements BasePageInfo<T> {

    @ClassName
    private Class<?> clazz;

    @SerializedName("page")
    private int page;
    @SerializedName("size")
    private int size;
    @SerializedName("total_size")
    private int totalSize;
    /**
     * Starts empty, so a page without "list" reads as no items.
     */
    @SerializedName("list")
    private List<T> list = new ArrayList<T>();

    public AppPageInfo() {
    }

    /**
     * @param clazz class of each element of "list"
     */
    public AppPageInfo(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getPage() {
        return page;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "AppPageInfo{"
                + "page=" + page
                + ", size=" + size
                + ", totalSize=" + totalSize
                + ", list=" + list
                + '}';
    }
}
