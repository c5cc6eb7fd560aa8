package mobi.zendanix.sdk.server;

/**
 * Receives the mapped answer of an asynchronous request on the main thread; the response is
 * null when the request failed or its body could not be mapped.
 */
public interface ServerCallback<T extends ServerResponse> {
    void onResonse(T response);
}
