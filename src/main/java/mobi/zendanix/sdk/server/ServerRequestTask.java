package mobi.zendanix.sdk.server;

import android.os.Handler;
import android.os.Looper;

import mobi.zendanix.wanjingyou.common.thread.LinearThreadPool;

/**
 * Runs requests on a background thread and hands each answer to its callback on the main thread.
 */
public class ServerRequestTask {

    private static final LinearThreadPool POOL = new LinearThreadPool(3);

    /**
     * Sends the request; nobody waits for the answer.
     */
    public static void makeRequest(ServerRequest request) {
        makeRequest(request, null);
    }

    /**
     * Sends the request; the callback gets the mapped response, or null on failure.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void makeRequest(final ServerRequest request, final ServerCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        POOL.addTask(new Runnable() {
            @Override
            public void run() {
                final Object response = ServerDispatcher.makeSyncRequest(request);
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResonse((ServerResponse) response);
                    }
                });
            }
        });
    }
}
