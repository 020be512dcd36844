/*
 * Groups the listener that receives a RequestError when a request fails.
 */
package unnamed;

public interface ResponseCallbacks {
    interface ErrorListener {
        void onRequestError(RequestError error);
    }
}
