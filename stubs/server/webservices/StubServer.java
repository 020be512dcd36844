package webservices;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two web services the app calls, on loopback for the tests and the start:
 * reverse geocoding (GET /geocode?latlng=LAT,LNG: the nearest place of PLACES within 100 km) and
 * the forecast (GET /forecast/LAT,LNG[,TIME]: computed from latitude, longitude and time; °C, m/s).
 */
public class StubServer {
    /** name, region, country, latitude, longitude. */
    public static final String[][] PLACES = {
            {"Oslo", "Oslo", "Norway", "59.91", "10.75"},
            {"Cairo", "Cairo Governorate", "Egypt", "30.04", "31.24"},
            {"Quito", "Pichincha", "Ecuador", "-0.18", "-78.47"},
    };

    public final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/geocode", exchange -> {
            String[] latLng = exchange.getRequestURI().getQuery().replace("latlng=", "").split(",");
            answer(exchange, geocode(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
        });
        server.createContext("/forecast/", exchange -> {
            String[] args = exchange.getRequestURI().getPath().substring("/forecast/".length()).split(",");
            long time = args.length > 2 ? Long.parseLong(args[2]) : System.currentTimeMillis() / 1000;
            answer(exchange, forecast(Double.parseDouble(args[0]), Double.parseDouble(args[1]), time));
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> geocode(double lat, double lng) {
        for (String[] place : PLACES) {
            double dy = (Double.parseDouble(place[3]) - lat) * 110.6;
            double dx = (Double.parseDouble(place[4]) - lng) * 111.3 * Math.cos(Math.toRadians(lat));
            if (Math.hypot(dx, dy) < 100) {
                // Components carry only long_name and types, and at most one result comes back;
                // the public Geocoding API also gives short_name and can list several results,
                // most specific first.
                return Map.of("status", "OK", "results", List.of(Map.of(
                        "formatted_address", place[0] + ", " + place[1] + ", " + place[2],
                        "address_components", List.of(
                                Map.of("long_name", place[0], "types", List.of("locality", "political")),
                                Map.of("long_name", place[1], "types", List.of("administrative_area_level_1", "political")),
                                Map.of("long_name", place[2], "types", List.of("country", "political"))))));
            }
        }
        // Any point more than 100 km from every entry of PLACES gets ZERO_RESULTS here, while the
        // public service resolves most points on land.
        return Map.of("status", "ZERO_RESULTS", "results", List.of());
    }

    public static Map<String, Object> forecast(double lat, double lng, long time) {
        int offset = (int) Math.round(lng / 15);
        double mean = 27 - 0.4 * Math.abs(lat);
        double wind = 2 + Math.abs(lat) / 10;
        List<Object> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) hours.add(hour(lat, offset, mean, wind, time - time % 3600 + h * 3600L));
        List<Object> days = new ArrayList<>();
        long midnight = time - Math.floorMod(time + offset * 3600L, 86400);
        for (int d = 0; d < 7; d++) {
            long day = midnight + d * 86400L;
            double dayMean = mean + d % 3 - 1;
            String icon = icon(lat, dayMean, 12);
            days.add(Map.of("time", day, "summary", summary(icon), "icon", icon, "temperatureMin", dayMean - 5,
                    "temperatureMax", dayMean + 5, "windSpeed", wind, "moonPhase", (day - 947182440) / 86400.0 / 29.530588 % 1));
        }
        return Map.of("timezone", String.format("GMT%+d", offset), "offset", offset, "currently", hour(lat, offset, mean, wind, time),
                "hourly", Map.of("data", hours), "daily", Map.of("data", days));
    }

    /** Warmest at 15:00 local time, coldest at 03:00. */
    static Map<String, Object> hour(double lat, int offset, double mean, double wind, long time) {
        int localHour = (int) Math.floorMod(time / 3600 + offset, 24);
        double temperature = mean + 5 * Math.sin(2 * Math.PI * (localHour - 9) / 24);
        String icon = icon(lat, temperature, localHour);
        return Map.of("time", time, "summary", summary(icon), "icon", icon, "temperature", temperature, "windSpeed", wind);
    }

    /** Night from 18:00 to 06:00, snow below 0 °C, rain in the tropics, else clear. */
    static String icon(double lat, double temperature, int localHour) {
        if (localHour < 6 || localHour >= 18) return "clear-night";
        if (temperature < 0) return "snow";
        return Math.abs(lat) < 10 ? "rain" : "clear-day";
    }

    static String summary(String icon) {
        return icon.startsWith("clear") ? "Clear" : icon.equals("rain") ? "Rain" : "Snow";
    }
}
