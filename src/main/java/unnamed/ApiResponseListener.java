/*
 * The callbacks HttpRequester posts on the main thread: body and URL on a 2xx status, status and
 * message otherwise.
 */
package unnamed;

public interface ApiResponseListener {
    void onRequestSuccess(RequestType requestTag, String responseData, String originalUrl);

    void onRequestFailure(RequestType requestTag, int statusCode, String errorMessage);
}
