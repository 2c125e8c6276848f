/*
 * Stand-in for the feedback server (ServerConfig.feedbackUrl): takes the form that UserFeedBack posts,
 * keeps each accepted message in memory (newest last) and answers 200, or 400 when the form carries no
 * package name or neither a message nor an e-mail address.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackRoute implements StubServer.Route {
    /** The forms accepted so far. */
    public static final List<Map<String, String>> RECEIVED = new ArrayList<Map<String, String>>();

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"api.feedback-service.example".equals(request.host) || !request.path.equals("/client/v2/user/feedback.json")) {
            return false;
        }
        String message = request.param("message", "").trim();
        String email = request.param("email", "").trim();
        if (!"POST".equals(request.exchange.getRequestMethod()) || request.param("pkgname", "").isEmpty()
                || (message.isEmpty() && email.isEmpty())) {
            request.send(400, "application/json", "{\"status\":1}".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        synchronized (RECEIVED) {
            RECEIVED.add(new LinkedHashMap<String, String>(request.params));
        }
        request.json("{\"status\":0,\"id\":" + RECEIVED.size() + "}");
        return true;
    }
}
