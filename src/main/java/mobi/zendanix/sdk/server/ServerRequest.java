package mobi.zendanix.sdk.server;

/**
 * A request to a server: where it goes, the body it sends, and the response class its JSON
 * answer is mapped onto.
 */
public abstract class ServerRequest {

    private final String url;
    private final Class<? extends ServerResponse> responseClass;

    protected ServerRequest(String url, Class<? extends ServerResponse> responseClass) {
        this.url = url;
        this.responseClass = responseClass;
    }

    public String getUrl() {
        return url;
    }

    public Class<? extends ServerResponse> getResponseClass() {
        return responseClass;
    }

    /**
     * Content-Type of the body.
     */
    public abstract String getContentType();

    /**
     * The body sent with POST.
     */
    public abstract byte[] getBody();
}
