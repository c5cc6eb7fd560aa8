package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.ClassName;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * One page of the gifts of one game.
 * <p>
 * Keys: "list" (the items), "size" (page size asked for), "total_size" (items in all pages).
 * The parser sets an instance as the template of State's data, so Wson fills it in place and
 * builds each list element as the class held by the {@link ClassName} field. Wson reads only
 * fields declared on the class itself, so every page class declares its own.
 */
public class GiftPageInfo<T> implements BasePageInfo<T> {

    @ClassName
    private Class<?> clazz;

    @SerializedName("size")
    private int size;
    @SerializedName("total_size")
    private int totalSize;
    /**
     * Starts empty, so a page without "list" reads as no items.
     */
    @SerializedName("list")
    private List<T> list = new ArrayList<T>();

    public GiftPageInfo() {
    }

    /**
     * @param clazz class of each element of "list"
     */
    public GiftPageInfo(Class<?> clazz) {
        this.clazz = clazz;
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
        return "GiftPageInfo{"
                + "size=" + size
                + ", totalSize=" + totalSize
                + ", list=" + list
                + '}';
    }
}
