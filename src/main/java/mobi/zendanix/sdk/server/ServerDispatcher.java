package mobi.zendanix.sdk.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * Sends a request on the calling thread and maps the JSON answer onto the request's response
 * class. With ZendaNixSDK.ENABLE_SSL (the app ships the CA_ASSET certificate), https requests
 * trust only that certificate authority.
 */
public class ServerDispatcher {

    public static final String CA_ASSET = "mobi/zendanix/sdk/server/ca.crt";

    private static final int TIMEOUT = 30 * 1000;

    private static SSLSocketFactory pinnedFactory;

    /**
     * Blocks until the answer is read; call it off the main thread. Returns the mapped response,
     * or null when the request failed, the status was not 2xx or the body could not be mapped.
     */
    public static Object makeSyncRequest(ServerRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            if (ZendaNixSDK.ENABLE_SSL && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(getPinnedFactory());
            }
            byte[] body = request.getBody();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getContentType());
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                DebugSetting.toLog("ServerDispatcher " + request.getUrl() + " status " + status);
                return null;
            }
            String text = read(connection.getInputStream());
            DebugSetting.toLog("ServerDispatcher " + request.getUrl() + " => " + text);
            return JSONMapperFactory.getInstance().getMapper(request.getResponseClass()).getObject(text);
        } catch (Exception e) {
            DebugSetting.printException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int len;
            while ((len = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, len);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * An SSL socket factory whose only trusted authority is the app's CA_ASSET; it needs the
     * SDK instance, which every request passes through.
     */
    private static synchronized SSLSocketFactory getPinnedFactory()
            throws IOException, GeneralSecurityException {
        if (pinnedFactory == null) {
            InputStream in = ZendaNixSDK.getInstance(null).getAsset(CA_ASSET);
            Certificate ca;
            try {
                ca = CertificateFactory.getInstance("X.509").generateCertificate(in);
            } finally {
                in.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, trust.getTrustManagers(), null);
            pinnedFactory = ssl.getSocketFactory();
        }
        return pinnedFactory;
    }
}
