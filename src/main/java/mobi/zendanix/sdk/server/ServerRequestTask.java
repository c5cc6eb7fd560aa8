package mobi.zendanix.sdk.server;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a background thread and hands each answer to its callback on the main thread.
 */
public class ServerRequestTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ServerRequestTask");
            // Pending requests never keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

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
        EXECUTOR.execute(new Runnable() {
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
