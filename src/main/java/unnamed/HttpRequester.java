/*
 * Each call starts its own thread, named by tag, and does one GET with caching as asked. Every
 * listener callback is posted through a main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** GETs a URL off the main thread and answers the listener on the main thread. */
public class HttpRequester {

    public void request(final String url, String tag, final boolean shouldCache, final ApiResponseListener listener,
                        final RequestType requestType) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(shouldCache);
                final int status = connection.getResponseCode();
                // Any 2xx status counts as success: 204 / 100 is 2, while 404 / 100 is 4 and goes
                // to onRequestFailure with the server's message.
                if (status / 100 != 2) {
                    final String message = connection.getResponseMessage();
                    mainHandler.post(() -> listener.onRequestFailure(requestType, status, message));
                    return;
                }
                try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // The \A delimiter matches only the start of input, so next() returns the
                    // whole body as one token; an empty body becomes an empty string.
                    final String body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    mainHandler.post(() -> listener.onRequestSuccess(requestType, body, url));
                }
            } catch (IOException e) {
                DebugLog.log(e);
                // Only listeners that also implement ErrorListener hear about I/O failures; others
                // get no callback.
                if (listener instanceof ResponseCallbacks.ErrorListener) {
                    mainHandler.post(() -> ((ResponseCallbacks.ErrorListener) listener).onRequestError(new RequestError(e)));
                }
            }
        }, tag).start();
    }
}
