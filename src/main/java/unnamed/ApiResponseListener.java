package unnamed;

/** Answers of HttpRequester, on the main thread. */
public interface ApiResponseListener {
    void onRequestSuccess(RequestType requestTag, String responseData, String originalUrl);

    void onRequestFailure(RequestType requestTag, int statusCode, String errorMessage);
}
