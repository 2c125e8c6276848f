/*
 * Stand-in for the weather servers (weather.service.example: city search and city of a location;
 * weather.app.example: weather of a city) and for the IP geolocation of ip-api.com. Answers from
 * stubs/data/weather: cities.csv (key, name, place, coordinates, today's weather code and
 * temperature), conditions.csv (the weather codes in turn for the next days) and ip.csv (the city
 * of a client address prefix).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves four fixed host and path pairs with JSON built by hand from the CSV tables, which are
 * read again on every request, and returns false for any other request. The city rows feed all
 * four answers, and the forecast steps through conditions.csv from the row of the city's own
 * weather code.
 */
public final class WeatherRoute implements StubServer.Route {

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (request.host.equals("weather.service.example") && request.path.equals("/weather/search.json")) {
            request.json(search(request.param("q", "")));
        } else if (request.host.equals("weather.service.example") && request.path.equals("/weather/city.json")) {
            request.json(nearest(request.param("lat", ""), request.param("lon", "")));
        } else if (request.host.equals("weather.app.example") && request.path.equals("/launcher_weather/weather.json")) {
            request.json(weather(request.param("city_key", "")));
        } else if (request.host.equals("ip-api.com") && request.path.equals("/json")) {
            request.json(locate(request.exchange.getRemoteAddress().getAddress().getHostAddress()));
        } else {
            return false;
        }
        return true;
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = StubServer.text("weather/" + file).split("\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].trim().isEmpty()) {
                rows.add(lines[i].trim().split(","));
            }
        }
        return rows;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String cityJson(String[] c) {
        return "{\"key\":" + quote(c[0]) + ",\"name\":" + quote(c[1]) + ",\"country\":" + quote(c[2])
                + ",\"province\":" + quote(c[3]) + "}";
    }

    /** Cities whose name starts with the text, or holds a word that does. */
    private static String search(String q) throws IOException {
        String prefix = q.trim().toLowerCase(Locale.US);
        StringBuilder data = new StringBuilder();
        for (String[] c : rows("cities.csv")) {
            String name = c[1].toLowerCase(Locale.US);
            if (!prefix.isEmpty() && (name.startsWith(prefix) || name.contains(" " + prefix))) {
                data.append(data.length() == 0 ? "" : ",").append(cityJson(c));
            }
        }
        return "{\"status\":0,\"data\":[" + data + "]}";
    }

    /** The cities by distance from the coordinates (the first is the nearest); without them in table order. */
    private static String nearest(String lat, String lon) throws IOException {
        List<String[]> cities = rows("cities.csv");
        try {
            final double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            cities.sort((a, b) -> Double.compare(distance(a, la, lo), distance(b, la, lo)));
        } catch (NumberFormatException noCoordinates) {
            // hot cities in table order
        }
        StringBuilder data = new StringBuilder();
        for (String[] c : cities) {
            data.append(data.length() == 0 ? "" : ",").append(cityJson(c));
        }
        return "{\"status\":0,\"data\":[" + data + "]}";
    }

    private static double distance(String[] c, double lat, double lon) {
        double dLat = Double.parseDouble(c[4]) - lat, dLon = Double.parseDouble(c[5]) - lon;
        return dLat * dLat + dLon * dLon;
    }

    private static String fahrenheit(int celsius) {
        return String.valueOf(Math.round(celsius * 9 / 5.0 + 32));
    }

    /** Today's weather of the city and five days ahead; status 1 for an unknown key. */
    private static String weather(String key) throws IOException {
        List<String[]> conditions = rows("conditions.csv");
        for (String[] c : rows("cities.csv")) {
            if (!c[0].equals(key)) {
                continue;
            }
            int code = Integer.parseInt(c[6]), temp = Integer.parseInt(c[7]);
            int first = 0;
            for (int i = 0; i < conditions.size(); i++) {
                if (Integer.parseInt(conditions.get(i)[0]) == code) {
                    first = i;
                }
            }
            StringBuilder days = new StringBuilder();
            Calendar day = Calendar.getInstance(Locale.US);
            for (int i = 0; i < 5; i++) {
                String[] cond = conditions.get((first + i) % conditions.size());
                int high = temp + 2 + i % 3 - 1, low = high - 7;
                days.append(i == 0 ? "" : ",").append("{\"day\":")
                        .append(quote(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US)))
                        .append(",\"code\":").append(cond[0]).append(",\"text\":").append(quote(cond[1]))
                        .append(",\"low_c\":\"").append(low).append("\",\"high_c\":\"").append(high)
                        .append("\",\"low_f\":\"").append(fahrenheit(low)).append("\",\"high_f\":\"")
                        .append(fahrenheit(high)).append("\"}");
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return "{\"status\":0,\"data\":{\"city\":" + quote(c[1]) + ",\"code\":" + code + ",\"text\":"
                    + quote(conditions.get(first)[1]) + ",\"temp_c\":\"" + temp + "\",\"temp_f\":\""
                    + fahrenheit(temp) + "\",\"forecast\":[" + days + "]}}";
        }
        return "{\"status\":1,\"data\":null}";
    }

    /** The coordinates of the city that ip.csv gives the client's address. */
    private static String locate(String address) throws IOException {
        for (String[] ip : rows("ip.csv")) {
            if (!address.startsWith(ip[0])) {
                continue;
            }
            for (String[] c : rows("cities.csv")) {
                if (c[0].equals(ip[1])) {
                    // On success only city, country, lat, lon and query are sent, while ip-api.com
                    // also returns fields such as regionName, zip, timezone and isp.
                    return "{\"status\":\"success\",\"city\":" + quote(c[1]) + ",\"country\":" + quote(c[2])
                            + ",\"lat\":" + c[4] + ",\"lon\":" + c[5] + ",\"query\":" + quote(address) + "}";
                }
            }
        }
        // Every address without a matching prefix gets "reserved range" here, whereas ip-api.com
        // sends that message only for reserved addresses and locates public ones.
        return "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":" + quote(address) + "}";
    }
}
