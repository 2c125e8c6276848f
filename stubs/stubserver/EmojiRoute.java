/*
 * Stand-in for the emoji list server (com.midavik.emojis.network.EmojiRequest): the pictures of the
 * day, the category summaries and one category's pictures, paged by the request, from
 * stubs/data/emoji/categories.csv (cate_id, cate_name, number of pictures); the pictures
 * themselves under /emoji/.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class EmojiRoute implements StubServer.Route {
    private static final String HOST = "api.emoji.example";
    private static final int PICTURES = 8;

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!HOST.equals(request.host)) {
            return false;
        }
        if (request.path.matches("/emoji/e_\\d+\\.png")) {
            request.send(200, "image/png", StubServer.data("emoji" + request.path.substring(6)));
            return true;
        }
        List<String[]> categories = new ArrayList<String[]>();
        for (String line : StubServer.text("emoji/categories.csv").split("\n")) {
            if (!line.startsWith("cate_id")) {
                categories.add(line.split(","));
            }
        }
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.max(0, request.intParam("page", 1) - 1) * pageSize;
        StringBuilder json = new StringBuilder("{\"ret\":0,\"data\":[");
        if ("/client/emoji/today/list.json".equals(request.path)) {
            // a different category each day
            int first = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            for (int i = 0; i < request.intParam("limit", 1); i++) {
                json.append(i > 0 ? "," : "");
                category(json, categories.get((first + i) % categories.size()), 0, request.intParam("limit_c", 4));
            }
        } else if ("/client/emoji/category/list.json".equals(request.path)) {
            for (int i = from; i < Math.min(categories.size(), from + pageSize); i++) {
                json.append(i > from ? "," : "");
                category(json, categories.get(i), 0, request.intParam("limit", 8));
            }
        } else if ("/client/emoji/wallpaper/list.json".equals(request.path)) {
            String[] category = null;
            for (String[] row : categories) {
                if (row[0].equals(request.param("cate_id", ""))) {
                    category = row;
                }
            }
            if (category != null) {
                pictures(json, category, from, pageSize);
            }
        } else {
            return false;
        }
        request.json(json.append("]}").toString());
        return true;
    }

    private static void category(StringBuilder json, String[] row, int from, int count) {
        json.append("{\"cate_id\":").append(row[0]).append(",\"cate_name\":\"").append(row[1])
                .append("\",\"w_type\":\"emoji\",\"items\":[");
        pictures(json, row, from, count);
        json.append("]}");
    }

    private static void pictures(StringBuilder json, String[] row, int from, int count) {
        int id = Integer.parseInt(row[0]);
        for (int i = from; i < Math.min(Integer.parseInt(row[2]), from + count); i++) {
            json.append(i > from ? "," : "").append("{\"id\":").append(id * 1000 + i)
                    .append(",\"thumbnail\":\"http://").append(HOST).append("/emoji/e_")
                    .append((id + i) % PICTURES).append(".png\",\"cate_id\":").append(id)
                    .append(",\"cate_name\":\"").append(row[1]).append("\"}");
        }
    }
}
