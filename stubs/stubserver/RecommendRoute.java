/*
 * Stand-in for the recommendation servers (GUIDE section 6): folder app recommendations and desktop
 * recommendations of api.vendor-one.example (and its pre-release twin api-pre.vendor-two.example), with
 * their icons and apk files, answered from stubs/data/recommend/apps.csv: the folder list is filtered by
 * folderTypeName and paged by orderNum (offset) and pageSize; the desktop list is complete on a full update
 * and empty when the client already has the current version.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RecommendRoute implements StubServer.Route {
    static final String FILES = "http://api.vendor-one.example/client/v2/files/";
    static final String DESKTOP_VERSION = "3";

    @Override
    public boolean handle(StubServer.Request r) throws IOException {
        if (!r.host.equals("api.vendor-one.example") && !r.host.equals("api-pre.vendor-two.example")) {
            return false;
        }
        if (r.path.endsWith("/folder/recommendapp/list.json")) {
            String folder = r.param("folderTypeName", "");
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] row : rows()) {
                if (row[0].equals(folder)) {
                    picked.add(row);
                }
            }
            int from = Math.min(Math.max(r.intParam("orderNum", 0), 0), picked.size());
            int to = Math.min(picked.size(), from + Math.max(r.intParam("pageSize", 4), 0));
            StringBuilder apps = new StringBuilder();
            for (int i = from; i < to; i++) {
                String[] row = picked.get(i);
                apps.append(apps.length() == 0 ? "" : ",").append("{\"id\":").append(row[1])
                        .append(",\"orderNum\":").append(i).append(",\"name\":").append(q(row[2]))
                        .append(",\"logo\":").append(q(FILES + row[1] + ".png"))
                        .append(",\"downloadType\":1,\"downloadUrl\":").append(q(FILES + row[1] + ".apk"))
                        .append(",\"googlePlayUrl\":\"\"")
                        .append(",\"description\":").append(q(row[4]))
                        .append(",\"url\":").append(q(FILES + row[1] + ".apk"))
                        .append(",\"size\":").append(row[5]).append(",\"packageName\":").append(q(row[3]))
                        .append(",\"versionName\":").append(q(row[6]))
                        .append(",\"folderType\":{\"id\":1,\"name\":").append(q(folder)).append(",\"text\":\"\"}}");
            }
            // code 101: nothing (more) for this folder
            r.json("{\"data\":{\"code\":" + (picked.isEmpty() ? 101 : 100) + ",\"apps\":[" + apps + "]}}");
        } else if (r.path.endsWith("/recommend/desktop.json")) {
            boolean current = "false".equals(r.param("fullUpdate", "true"))
                    && DESKTOP_VERSION.equals(r.param("version", ""));
            StringBuilder updates = new StringBuilder();
            int n = 0;
            for (String[] row : current ? new ArrayList<String[]>() : rows()) {
                updates.append(n == 0 ? "" : ",").append("{\"id\":").append(q(row[1]))
                        .append(",\"appName\":").append(q(row[2])).append(",\"desc\":").append(q(row[4]))
                        .append(",\"packName\":").append(q(row[3])).append(",\"category\":").append(q(row[0]))
                        .append(",\"thumbnail\":").append(q(FILES + row[1] + ".png"))
                        .append(",\"downloadType\":0,\"downloadUrl\":").append(q(FILES + row[1] + ".apk"))
                        .append(",\"size\":").append(row[5]).append(",\"version\":").append(q(row[6]))
                        .append(",\"screen\":1,\"posX\":").append(n % 4).append(",\"posY\":").append(n / 4).append("}");
                n++;
            }
            r.json("{\"version\":" + q(DESKTOP_VERSION) + ",\"updates\":[" + updates + "]}");
        } else if (r.path.startsWith("/client/v2/files/") && r.path.endsWith(".png")) {
            r.send(200, "image/png", StubServer.data("recommend/icon.png"));
        } else if (r.path.startsWith("/client/v2/files/") && r.path.endsWith(".apk")) {
            // a small stand-in package file: the app only stores and hands it to the installer
            r.send(200, "application/vnd.android.package-archive", ("apk " + r.path).getBytes("UTF-8"));
        } else {
            return false;
        }
        return true;
    }

    static List<String[]> rows() throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = StubServer.text("recommend/apps.csv").split("\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].trim().isEmpty()) {
                rows.add(lines[i].trim().split(",", -1));
            }
        }
        return rows;
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
