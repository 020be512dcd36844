package unnamed;

public interface ResponseCallbacks {
    /** Called by HttpRequester when a request gets no answer at all. */
    interface ErrorListener {
        void onRequestError(RequestError error);
    }
}
