/*
 * Stand-in for the launcher's switch, remote-config and upgrade servers: /ipo/api/gray/status on
 * api.switchconfig.example answers the feature switches of config/switches.json for the request's locale
 * ("lc", falling back to its language, then to "default"); /client/v2/resource/config.json on
 * api.appconfig.example answers the remote config of config/remote.json for the request's country; the
 * upgrade page on www.upgrade-service.example answers config/upgrade.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

public class ConfigRoute implements StubServer.Route {
    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (request.host.equals("api.switchconfig.example") && request.path.equals("/ipo/api/gray/status")) {
            JsonObject all = JsonParser.parseString(StubServer.text("config/switches.json")).getAsJsonObject();
            JsonObject switches = all.getAsJsonObject("default").deepCopy();
            String locale = request.param("lc", "");
            String language = locale.split("_")[0];
            for (String key : new String[]{language, locale}) {
                if (all.has(key)) {
                    for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(key).entrySet()) {
                        switches.add(e.getKey(), e.getValue());
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonElement> e : switches.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("tag", e.getKey());
                item.add("status", e.getValue());
                data.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
            request.json(answer.toString());
            return true;
        }
        if (request.host.equals("api.appconfig.example") && request.path.equals("/client/v2/resource/config.json")) {
            JsonObject all = JsonParser.parseString(StubServer.text("config/remote.json")).getAsJsonObject();
            String country = request.param("country", "default");
            JsonObject data = new JsonObject();
            data.addProperty("code", 100);
            data.add("config", all.has(country) ? all.get(country) : all.get("default"));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            request.json(answer.toString());
            return true;
        }
        if (request.host.equals("www.upgrade-service.example") && request.path.equals("/api/ios_launcher_upgrade.html")) {
            request.json(StubServer.text("config/upgrade.json"));
            return true;
        }
        return false;
    }
}
