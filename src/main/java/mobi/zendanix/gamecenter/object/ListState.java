package mobi.zendanix.gamecenter.object;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.json.ClassName;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The response envelope whose "data" is a JSON array: {"code": int, "message": string,
 * "data": [...]}. Each array element is parsed into the class held by the {@link ClassName}
 * field, which the parser passes to the constructor because type arguments are erased.
 */
public class ListState<T> {

    @ClassName
    private Class<?> clazz;

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Starts empty, so a response without "data" reads as an empty list.
     */
    @SerializedName("data")
    private List<T> list = new ArrayList<T>();

    public ListState() {
    }

    /**
     * @param clazz class of each element of "data"
     */
    public ListState(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ListState{"
                + "code=" + code
                + ", message='" + message + '\''
                + ", list=" + list
                + '}';
    }
}
