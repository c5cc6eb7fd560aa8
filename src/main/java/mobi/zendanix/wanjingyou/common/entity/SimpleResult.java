package mobi.zendanix.wanjingyou.common.entity;

/**
 * The platform's answer envelope {"code":int,"message":string,"data":...} with data of type T.
 */
public class SimpleResult<T> {
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
