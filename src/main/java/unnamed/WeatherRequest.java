/*
 * Holds a request kind and a listener, and on each fetch sends a GET to the weather URL for a
 * place and time, reporting the outcome to that listener.
 */
package unnamed;

public class WeatherRequest {
    public final RequestType requestType;
    public final ApiResponseListener listener;

    public WeatherRequest(RequestType requestType, ApiResponseListener listener) {
        this.requestType = requestType;
        this.listener = listener;
    }

    public void fetch(double latitude, double longitude, long time) {
        new HttpRequester().request(ApiUrls.weatherUrl(latitude, longitude, time), "GET_WEATHER", true, listener, requestType);
    }
}
