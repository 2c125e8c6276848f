/*
 * Stand-in for the recommendation servers (GUIDE section 6): folder app recommendations and desktop
 * recommendations of api.vendor-one.example (and its pre-release twin api-pre.vendor-two.example), with
 * their icons and apk files, answered from stubs/data/recommend/apps.csv: the folder list is filtered by
 * folderTypeName and paged by orderNum (offset) and pageSize; the desktop list is complete on a full update
 * and empty when the client already has the current version. Also the app market of api.app.example:
 * banners (carouselAd/list.do, pageSize of them) and app lists (app/list.json) by appType, paged by pageNum
 * and pageSize, from market.csv and banners.csv, with their pictures. And the category folders' covers of
 * api.service.example (getFolderTypeByName.do): one picture for each asked folderTypeName of folder_types.csv.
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
        if (r.host.equals("api.app.example")) {
            return market(r);
        }
        if (r.host.equals("api.service.example")) {
            return folderTypes(r);
        }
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

    private static boolean market(StubServer.Request r) throws IOException {
        StringBuilder list = new StringBuilder();
        if (r.path.equals("/client/resource/carouselAd/list.do")) {
            List<String[]> banners = rows("banners.csv");
            for (int i = 0; i < Math.min(banners.size(), r.intParam("pageSize", 6)); i++) {
                String[] row = banners.get(i);
                list.append(i == 0 ? "" : ",").append("{\"type\":").append(row[0]).append(",\"title\":").append(q(row[1]))
                        .append(",\"description\":").append(q(row[2])).append(",\"url\":").append(q(row[3]))
                        .append(",\"image\":").append(q("http://api.app.example/files/banner" + i + ".png")).append("}");
            }
        } else if (r.path.equals("/client/v2/resource/app/list.json")) {
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] row : rows("market.csv")) {
                if (row[0].equals(r.param("appType", ""))) {
                    picked.add(row);
                }
            }
            int size = Math.max(r.intParam("pageSize", 10), 1);
            int from = Math.min(picked.size(), Math.max(r.intParam("pageNum", 1) - 1, 0) * size);
            for (int i = from; i < Math.min(picked.size(), from + size); i++) {
                String[] row = picked.get(i);
                list.append(list.length() == 0 ? "" : ",").append("{\"title\":").append(q(row[1]))
                        .append(",\"tag\":").append(q(i == 0 ? "HOT" : "NEW"))
                        .append(",\"packageName\":").append(q(row[2])).append(",\"description\":").append(q(row[3]))
                        .append(",\"score\":").append(q(row[4])).append(",\"downloads\":").append(q(row[5]))
                        .append(",\"icon\":").append(q("http://api.app.example/files/" + row[2] + ".png"))
                        .append(",\"downloadUrl\":").append(q("http://api.app.example/files/app?id=" + row[2])).append("}");
            }
        } else if (r.path.startsWith("/files/") && r.path.endsWith(".png")) {
            r.send(200, "image/png", StubServer.data("recommend/icon.png"));
            return true;
        } else {
            return false;
        }
        r.json("{\"data\":{\"code\":\"200\",\"list\":[" + list + "]}}");
        return true;
    }

    /** The category folders' covers: a cover of each asked folder type of folder_types.csv, in its colour. */
    private static boolean folderTypes(StubServer.Request r) throws IOException {
        String covers = "/client/folder/foldertype/cover/";
        if (r.path.startsWith(covers)) {
            String name = r.path.substring(covers.length()).replace(".png", "");
            for (String[] row : rows("folder_types.csv")) {
                if (row[0].equals(name)) {
                    r.send(200, "image/png", StoreRoute.png(180, 320, 0xff000000 | Integer.parseInt(row[1], 16)));
                    return true;
                }
            }
            return false;
        } else if (!r.path.equals("/client/folder/foldertype/getFolderTypeByName.do")) {
            return false;
        }
        List<String> asked = java.util.Arrays.asList(r.param("folderTypeName", "").split(","));
        StringBuilder types = new StringBuilder();
        for (String[] row : rows("folder_types.csv")) {
            if (asked.contains(row[0])) {
                types.append(types.length() == 0 ? "" : ",").append("{\"name\":").append(q(row[0]))
                        .append(",\"url\":").append(q("http://api.service.example" + covers + row[0] + ".png")).append("}");
            }
        }
        // code 101: none of the asked types has a cover
        r.json("{\"data\":{\"code\":" + (types.length() == 0 ? 101 : 100) + ",\"folderTypes\":[" + types + "]}}");
        return true;
    }

    static List<String[]> rows() throws IOException {
        return rows("apps.csv");
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = StubServer.text("recommend/" + file).split("\n");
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
