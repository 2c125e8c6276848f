/*
 * Stand-in for the ad strategy and own-ads server (strategy.example, ad.mobo.common.network.LaunRequest):
 * /ad/strategy answers the strategy of the request's country (or the default one) from ads/strategy.json;
 * /ad/native answers up to ads_number of the promoted apps in ads/native.json that the position_id is
 * among the positions of, with their icon and banner images under /ad/img/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

public class AdRoute implements StubServer.Route {
    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!request.host.equals("strategy.example")) {
            return false;
        }
        if (request.path.equals("/ad/strategy")) {
            JsonObject all = JsonParser.parseString(StubServer.text("ads/strategy.json")).getAsJsonObject();
            String country = request.param("country", "default");
            JsonObject answer = new JsonObject();
            answer.add("data", all.has(country) ? all.get(country) : all.get("default"));
            request.json(answer.toString());
            return true;
        }
        if (request.path.equals("/ad/native")) {
            JsonArray apps = JsonParser.parseString(StubServer.text("ads/native.json")).getAsJsonArray();
            int count = request.intParam("ads_number", 1);
            JsonArray data = new JsonArray();
            for (int i = 0; i < apps.size() && data.size() < count; i++) {
                JsonObject app = apps.get(i).getAsJsonObject();
                if (app.getAsJsonArray("positions").contains(new JsonPrimitive(request.param("position_id", "")))) {
                    data.add(app);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            request.json(answer.toString());
            return true;
        }
        if (request.path.startsWith("/ad/img/") && StubServer.dataFile("ads/" + request.path.substring(8)).isFile()) {
            request.send(200, "image/png", StubServer.data("ads/" + request.path.substring(8)));
            return true;
        }
        return false;
    }
}
