/*
 * Stand-in for the search servers: suggestions (www.google.com/complete/search, answered from
 * stubs/data/search/words.txt by the typed prefix), trending terms (syndication.site.yahoo.net, from
 * trending.csv by category) and the search-ad tracker (search.tracker-one.example/search.php, which
 * answers adnum placeholder ads for the package asked).
 */
package stubserver;

import java.io.IOException;
import java.util.Locale;

public final class SearchRoute implements StubServer.Route {

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (request.host.equals("www.google.com") && request.path.equals("/complete/search")) {
            request.json(suggest(request.param("q", "")));
        } else if (request.host.equals("syndication.site.yahoo.net") && request.path.equals("/sapps/api/v1")) {
            request.json(trending(request.param("category", "default")));
        } else if (request.host.equals("search.tracker-one.example") && request.path.equals("/search.php")) {
            StringBuilder ads = new StringBuilder();
            for (int i = 0; i < request.intParam("adnum", 1); i++) {
                ads.append(i == 0 ? "" : ",").append("{\"pkg\":").append(quote(request.param("pkg", "")))
                        .append(",\"position\":").append(i).append("}");
            }
            request.json("{\"status\":0,\"ads\":[" + ads + "]}");
        } else {
            return false;
        }
        return true;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** [query, [up to eight words that start with it]]; the list is empty for no match. */
    private static String suggest(String q) throws IOException {
        String prefix = q.trim().toLowerCase(Locale.US);
        StringBuilder words = new StringBuilder();
        int count = 0;
        for (String word : StubServer.text("search/words.txt").split("\n")) {
            if (!prefix.isEmpty() && word.startsWith(prefix) && count++ < 8) {
                words.append(count == 1 ? "" : ",").append(quote(word.trim()));
            }
        }
        return "[" + quote(q) + ",[" + words + "]]";
    }

    /** {"trending":[{"searchTerm":...}]} of the category. */
    private static String trending(String category) throws IOException {
        StringBuilder terms = new StringBuilder();
        String[] lines = StubServer.text("search/trending.csv").split("\n");
        for (int i = 1; i < lines.length; i++) {
            String[] row = lines[i].trim().split(",", 2);
            if (row.length == 2 && row[0].equals(category)) {
                terms.append(terms.length() == 0 ? "" : ",").append("{\"searchTerm\":").append(quote(row[1])).append("}");
            }
        }
        return "{\"trending\":[" + terms + "]}";
    }
}
