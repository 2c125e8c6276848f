/*
 * Stand-in for the live-wallpaper list server (com.norvenor.live.wallpapers.network.WallpaperRequest):
 * the 3D, lighting (video) and 4K lists, paged by the request's page and pageSize, from
 * stubs/data/live/catalog.csv; and the layer images, videos and pictures under /live/ (the device report
 * that FourDActivity posts goes to FeedbackRoute).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LiveWallpaperRoute implements StubServer.Route {
    private static final String HOST = "api.livewallpaper.example";
    private static final String BASE = "http://" + HOST + "/live/";

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!HOST.equals(request.host)) {
            return false;
        }
        if (request.path.startsWith("/live/")) {
            File file = StubServer.dataFile("live/" + new File(request.path).getName());
            if (!file.isFile()) {
                request.send(404, "text/plain", new byte[0]);
            } else {
                request.send(200, file.getName().endsWith(".mp4") ? "video/mp4" : "image/png",
                        StubServer.data("live/" + file.getName()));
            }
            return true;
        }
        String[] parts = request.path.split("/");
        if (parts.length != 5 || !request.path.startsWith("/client/livewallpaper/") || !"list.json".equals(parts[4])) {
            return false;
        }
        String kind = parts[3];
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : StubServer.text("live/catalog.csv").split("\n")) {
            String[] row = line.split(",");
            if (row[0].equals(kind)) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            request.json("{\"ret\":1,\"data\":[]}");
            return true;
        }
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.max(0, request.intParam("page", 1) - 1) * pageSize;
        StringBuilder json = new StringBuilder("{\"ret\":0,\"data\":[");
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
            String[] row = rows.get(i);
            String set = row[3];
            if (i > from) {
                json.append(',');
            }
            json.append("{\"id\":").append(row[1]).append(",\"title\":\"").append(row[2]).append("\",");
            if ("3d".equals(kind)) {
                json.append("\"thumbnail\":\"").append(BASE).append("3d_").append(set).append("_thumb.png\",\"pictures\":{");
                for (int layer = 1; layer <= 3; layer++) {
                    json.append(layer > 1 ? "," : "").append("\"layer").append(layer).append("\":\"")
                            .append(BASE).append("3d_").append(set).append("_layer").append(layer).append(".png\"");
                }
                json.append("}}");
            } else if ("lighting".equals(kind)) {
                json.append("\"thumbnail\":\"").append(BASE).append("lighting_").append(set).append("_thumb.png\",")
                        .append("\"preview\":\"").append(BASE).append("lighting_").append(set).append(".mp4\"}");
            } else {
                json.append("\"thumbnail\":\"").append(BASE).append("4k_").append(set).append(".png\",")
                        .append("\"preview\":\"").append(BASE).append("4k_").append(set).append(".png\"}");
            }
        }
        request.json(json.append("]}").toString());
        return true;
    }
}
