/*
 * Builds a form-encoded POST body from a map of parameters. ServerDispatcher calls getContentType
 * and getBody when it sends the request.
 */
package mobi.zendanix.sdk.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A form POST: the parameters are sent URL-encoded in UTF-8; a null value is sent empty.
 */
public class ServerKeyValueRequest extends ServerRequest {

    private final Map<String, Object> params;

    public ServerKeyValueRequest(String url, Map<String, Object> params,
            Class<? extends ServerResponse> responseClass) {
        super(url, responseClass);
        this.params = params;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        // Pairs follow the map's iteration order; a null or empty map gives a body of zero bytes.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                Object value = entry.getValue();
                // URLEncoder turns a space into '+', so the key "a b" with a null value is sent as
                // "a+b=".
                body.append(encode(entry.getKey())).append('=')
                        .append(encode(value == null ? "" : String.valueOf(value)));
            }
        }
        // After encoding the text is pure ASCII, so its UTF-8 bytes match its characters one to
        // one.
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this exception is not expected to
            // occur.
            throw new IllegalStateException(e);
        }
    }
}
