package mobi.zendanix.wanjingyou.common.http.base;

/**
 * Turns the text of a response into its object; null when the text cannot be read.
 */
public interface ResponseParser<T> {

	T getResponse(String response);
}
