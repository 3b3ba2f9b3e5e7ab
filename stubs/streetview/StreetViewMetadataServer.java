// Stand-in for the Street View metadata service, which can't be reached from here: an in-process
// HTTP server (the JDK's com.sun.net.httpserver, on a free loopback port) that answers the adapter's
// metadata request from its own small table of panorama points. Start it and point
// Keys.streetViewMetadataEndpoint at endpoint().
package streetview;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StreetViewMetadataServer {

    /** Panorama points as latitude, longitude: Paris, New York, Tokyo, Singapore, Istanbul. */
    private static final double[][] PANORAMAS = {
            {48.8584, 2.2945}, {40.758, -73.9855}, {35.6595, 139.7005}, {1.2834, 103.8607}, {41.0086, 28.9802}};
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final HttpServer server;

    public StreetViewMetadataServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/metadata", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/metadata";
    }

    public void stop() {
        server.stop(0);
    }

    /** The nearest panorama within radius metres of location, as the service answers it. */
    private static String answer(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        // Any non-empty key is accepted here; the real service also rejects invalid keys with
        // REQUEST_DENIED.
        if (query.getOrDefault("key", "").isEmpty()) {
            return "{\"status\":\"REQUEST_DENIED\"}";
        }
        String[] location = query.get("location").split(",");
        double latitude = Double.parseDouble(location[0]), longitude = Double.parseDouble(location[1]);
        // A missing radius throws here; the real service defaults it to 50 metres.
        double nearestDistance = Double.parseDouble(query.get("radius"));
        double[] nearest = null;
        for (double[] panorama : PANORAMAS) {
            double distance = distanceMetres(latitude, longitude, panorama[0], panorama[1]);
            if (distance <= nearestDistance) {
                nearestDistance = distance;
                nearest = panorama;
            }
        }
        if (nearest == null) {
            return "{\"status\":\"ZERO_RESULTS\"}";
        }
        return "{\"status\":\"OK\",\"location\":{\"lat\":" + nearest[0] + ",\"lng\":" + nearest[1] + "}}";
    }

    /** Great-circle distance by the haversine formula. */
    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
