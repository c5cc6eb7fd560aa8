package mobi.zendanix.gamecenter.object;

import mobi.zendanix.wanjingyou.common.json.ClassName;
import mobi.zendanix.wanjingyou.common.json.SerializedName;

/**
 * The response envelope {"code": int, "message": string, "data": ...} of the platform server.
 * code 0 means success (publishComment answers 6 when a comment is accepted).
 * <p>
 * Wson fills an instance in place: it reads the class held by the {@link ClassName} field and
 * builds "data" as that class. A data object set beforehand (a page template such as
 * {@code new PageInfo<GameInfo>(GameInfo.class)}) is filled in place instead, so the template
 * keeps its own element class. With String as the class, "data" is kept as its raw text.
 */
public class State<T> {

    @ClassName
    private Class<?> clazz;

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    /**
     * For Wson.getObject(State.class, json): "data" is then left as a bare object.
     */
    public State() {
    }

    /**
     * @param clazz class that "data" is parsed into
     */
    public State(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "State{"
                + "code=" + code
                + ", message='" + message + '\''
                + ", data=" + data
                + '}';
    }
}
