/*
 * Stand-in for the wallpaper wheel's list (api.wallpapers.example/.../paperList.do: the pictures of
 * stubs/data/menu/wheel.csv after "lastPicId", wrapping round) and its pictures
 * (downloads.wallpapers.example/menu/wheel/<file>).
 */
package stubserver;

import java.io.IOException;

public final class MenuRoute implements StubServer.Route {
    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (request.host.equals("api.wallpapers.example") && request.path.equals("/client/jpcenter/jpwallpaper/paperList.do")) {
            wheelList(request);
            return true;
        }
        if (request.host.equals("downloads.wallpapers.example") && request.path.matches("/menu/wheel/\\w+\\.png")) {
            request.send(200, "image/png", StubServer.data(request.path.substring(1)));
            return true;
        }
        return false;
    }

    /** The pictures after lastPicId, the next one first. */
    private static void wheelList(StubServer.Request request) throws IOException {
        java.util.List<String[]> pictures = new java.util.ArrayList<String[]>();
        for (String line : StubServer.text("menu/wheel.csv").split("\n")) {
            if (!line.startsWith("#") && line.contains(",")) {
                pictures.add(line.trim().split(","));
            }
        }
        int start = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i)[0].equals(request.param("lastPicId", ""))) {
                start = i + 1;
            }
        }
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < pictures.size(); i++) {
            String[] p = pictures.get((start + i) % pictures.size());
            data.append(i == 0 ? "" : ",").append("{\"picId\":\"").append(p[0])
                    .append("\",\"path\":\"/menu/wheel/").append(p[1]).append("\"}");
        }
        request.json("{\"status\":0,\"data\":[" + data + "]}");
    }
}
