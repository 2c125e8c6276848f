/*
 * Stand-in for the feature-switch server (api.switchconfig.example/ipo/api/gray/status) that
 * SwitchService asks at the launcher's start: the switches of stubs/data/menu/switches.csv, for the
 * package named in the request ("pn"); a request without a package gets an error status.
 */
package stubserver;

import java.io.IOException;

public final class MenuRoute implements StubServer.Route {
    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!request.host.equals("api.switchconfig.example") || !request.path.equals("/ipo/api/gray/status")) {
            return false;
        }
        if (request.param("pn", "").isEmpty()) {
            request.json("{\"status\":1,\"msg\":\"missing pn\",\"data\":[]}");
            return true;
        }
        StringBuilder data = new StringBuilder();
        for (String line : StubServer.text("menu/switches.csv").split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length == 2 && !line.startsWith("#")) {
                data.append(data.length() == 0 ? "" : ",").append("{\"tag\":\"").append(f[0])
                        .append("\",\"status\":").append("1".equals(f[1]) ? "true" : "false").append('}');
            }
        }
        request.json("{\"status\":0,\"msg\":\"ok\",\"data\":[" + data + "]}");
        return true;
    }
}
