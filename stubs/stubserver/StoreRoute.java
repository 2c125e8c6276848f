/*
 * Stand-in for the theme and wallpaper store servers (GUIDE section 6): theme lists (newest, hottest, by
 * category, by subject, search), categories, subjects, hot words, target countries, download counting,
 * wallpaper lists (newest, hottest, by type, iOS grid), wallpaper types and video wallpapers, from the
 * catalogue under stubs/data/store. Lists are filtered and paged by the request (orderNum / paperId / page
 * cursors, pageSize, type, themeAreaId, keyword); theme and wallpaper lists hold the items served in the
 * request's country (those whose countries column is empty or names it). It also serves the files the store
 * downloads: a theme is a zip package that the launcher's theme loader unzips, thumbnails and wallpapers are
 * PNG pictures drawn here in a colour of their own, and video wallpapers play one small video file.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StoreRoute implements StubServer.Route {
    static final String THEME_FILES = "http://themes.example/files/theme/";
    static final String WALLPAPER_FILES = "http://downloads.wallpapers.example/files/wallpaper/";
    static final String VIDEO_FILES = "http://downloads.wallpapers.example/files/video/";

    @Override
    public boolean handle(StubServer.Request r) throws IOException {
        String p = r.path;
        if (p.startsWith("/files/")) {
            return files(r);
        }
        if (p.endsWith("/theme/newest/lastest.do") || p.endsWith("/theme/newest/hottest.do")
                || (p.endsWith("/theme/newest/lastestByType.do") && !"118".equals(r.param("type", "")))) {
            List<String[]> rows = served(rows("themes.csv"), 7, r);
            String type = r.param("type", null);
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] row : rows) {
                if (type == null || type.equals(row[3])) {
                    picked.add(row);
                }
            }
            if (p.endsWith("hottest.do")) {
                picked.sort((a, b) -> Integer.parseInt(b[6]) - Integer.parseInt(a[6]));
            }
            r.json(themes("200", pageAfter(picked, r.intParam("orderNum", 0), r.intParam("pageSize", 30)), picked));
        } else if (p.endsWith("/theme/newest/lastestByType.do")) {
            // the iOS grid (type 118): every theme of the country, free ones and prime ones
            List<String[]> all = served(rows("themes.csv"), 7, r);
            r.json(themes("200", pageAfter(all, r.intParam("orderNum", 0), r.intParam("pageSize", 30)), all));
        } else if (p.endsWith("/theme/newest/typelist.do")) {
            StringBuilder out = new StringBuilder();
            for (String[] row : rows("categories.csv")) {
                sep(out).append(obj("name", row[1], "description", row[2], "type", row[0],
                        "typeIcon", THEME_FILES + "category-" + row[0] + ".png"));
            }
            r.json("{\"data\":{\"code\":\"200\",\"typeList\":[" + out + "]}}");
        } else if (p.endsWith("/themearea/list.do")) {
            List<String[]> subjects = rows("subjects.csv");
            int size = Math.min(subjects.size(), r.intParam("pageSize", 30));
            StringBuilder out = new StringBuilder();
            for (String[] row : subjects.subList(0, size)) {
                sep(out).append(obj("themeAreaId", row[0], "weight", "0", "themesSize",
                        String.valueOf(row[3].split(";").length), "name", row[1], "description", row[2],
                        "image", THEME_FILES + "subject-" + row[0] + ".png"));
            }
            r.json("{\"data\":{\"code\":\"200\",\"themeAreaList\":[" + out + "]}}");
        } else if (p.endsWith("/themearea/themes.do")) {
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] subject : rows("subjects.csv")) {
                if (subject[0].equals(r.param("themeAreaId", ""))) {
                    List<String> ids = Arrays.asList(subject[3].split(";"));
                    for (String[] row : served(rows("themes.csv"), 7, r)) {
                        if (ids.contains(row[0])) {
                            picked.add(row);
                        }
                    }
                }
            }
            r.json(themes("200", pageAfter(picked, r.intParam("orderNum", 0), r.intParam("pageSize", 30)), picked));
        } else if (p.endsWith("/themesearch/search.do")) {
            String k = r.param("k", "").trim().toLowerCase(Locale.ROOT);
            List<String[]> all = served(rows("themes.csv"), 7, r);
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] row : all) {
                if (!k.isEmpty() && (row[1].toLowerCase(Locale.ROOT).contains(k) || row[3].contains(k))) {
                    picked.add(row);
                }
            }
            boolean matched = !picked.isEmpty();
            // Nothing matched (code 100): the hot themes, at most recommendSize, as suggestions.
            for (int i = 0; !matched && i < all.size() && picked.size() < r.intParam("recommendSize", 30); i++) {
                if (all.get(i)[5].equals("1")) {
                    picked.add(all.get(i));
                }
            }
            int size = r.intParam("pageSize", 30);
            int from = Math.max(0, r.intParam("page", 1) - 1) * size;
            List<String[]> page = from >= picked.size() ? new ArrayList<String[]>()
                    : picked.subList(from, Math.min(picked.size(), from + size));
            r.json(themes(matched ? "200" : "100", page, all));
        } else if (p.endsWith("/themesearch/hotwords.do")) {
            String[] words = StubServer.text("store/hotwords.txt").trim().split(",");
            int size = Math.min(words.length, r.intParam("size", 50));
            r.json("{\"data\":{\"code\":100,\"hotWords\":" + q(String.join(",", Arrays.copyOf(words, size))) + "}}");
        } else if (p.endsWith("/targetcountry/list.do")) {
            StringBuilder out = new StringBuilder();
            for (String[] row : rows("countries.csv")) {
                sep(out).append(obj("name", row[2], "abb", row[0], "target", row[1],
                        "url", THEME_FILES + "flag-" + row[0] + ".png"));
            }
            r.json("{\"data\":{\"code\":\"200\",\"countryList\":[" + out + "]}}");
        } else if (p.endsWith("/theme/download.do")) {
            r.json("{\"data\":{\"code\":\"200\"}}");
        } else if (p.endsWith("/newwallpaper/lastest.do") || p.endsWith("/newwallpaper/hottest.do")
                || p.endsWith("/newwallpaper/lastestByType.do")) {
            String type = p.endsWith("lastestByType.do") ? r.param("type", "") : null;
            List<String[]> picked = new ArrayList<String[]>();
            for (String[] row : served(rows("wallpapers.csv"), 5, r)) {
                // type 119 is the iOS grid: every wallpaper
                if (type == null || type.equals("119") || type.equals(row[2])) {
                    picked.add(row);
                }
            }
            if (p.endsWith("hottest.do")) {
                picked.sort((a, b) -> Integer.parseInt(b[4]) - Integer.parseInt(a[4]));
            }
            int after = 0;
            String last = r.param("paperId", "");
            for (int i = 0; i < picked.size(); i++) {
                if (picked.get(i)[0].equals(last)) {
                    after = i + 1;
                }
            }
            int end = Math.min(picked.size(), after + r.intParam("pageSize", 30));
            StringBuilder out = new StringBuilder();
            for (String[] row : picked.subList(Math.min(after, end), end)) {
                sep(out).append(obj("_id", row[0], "id", row[0], "wallpaperId", row[0], "paperId", row[0],
                        "name", row[1], "url", WALLPAPER_FILES + row[0] + "/", "price", row[3],
                        "downloads", row[4], "recommendTime", "0"));
            }
            r.json("{\"data\":{\"code\":\"200\",\"paperList\":[" + out + "]}}");
        } else if (p.endsWith("/newwallpaper/typelist.do")) {
            StringBuilder out = new StringBuilder();
            for (String[] row : rows("wallpaper_types.csv")) {
                sep(out).append(obj("title", row[1], "imageUrl", WALLPAPER_FILES + "type-" + row[0] + ".png",
                        "childName", row[0]));
            }
            r.json("{\"data\":{\"code\":\"200\",\"typeList\":[" + out + "]}}");
        } else if (p.endsWith("/theme/newest/hottestByType.do")) {
            int after = r.intParam("orderNum", 0);
            StringBuilder out = new StringBuilder();
            int n = 0;
            for (String[] row : rows("videos.csv")) {
                if (row[3].equals(r.param("type", "")) && Integer.parseInt(row[0]) > after
                        && n++ < r.intParam("pageSize", 30)) {
                    sep(out).append("{\"thumbnail\":" + q(VIDEO_FILES + row[1] + ".png") + ",\"packageName\":"
                            + q(row[1]) + ",\"orderNum\":" + row[0] + ",\"title\":" + q(row[2])
                            + ",\"previews\":[{\"url\":" + q(VIDEO_FILES + row[1] + ".mp4") + "}],\"googlePlayUrl\":"
                            + q("market://details?id=" + row[1]) + "}");
                }
            }
            r.json("{\"data\":{\"code\":\"200\",\"themes\":[" + out + "]}}");
        } else {
            return false;
        }
        return true;
    }

    /** Theme packages (zip), pictures (PNG) and the video file. */
    private boolean files(StubServer.Request r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("/files/theme/") && name.endsWith(".act")) {
            String id = name.substring(0, name.length() - 4);
            for (String[] row : rows("themes.csv")) {
                if (row[0].equals(id)) {
                    r.send(200, "application/zip", themePackage(row));
                    return true;
                }
            }
            r.send(404, "text/plain", new byte[0]);
        } else if (name.endsWith(".mp4")) {
            r.send(200, "video/mp4", StubServer.data("store/video.mp4"));
        } else {
            // a picture: the whole path picks its colour, a small-image suffix a smaller size
            boolean small = name.startsWith("wallpaper_verticalSmall") || name.endsWith(".png");
            String key = r.path.replace("wallpaper_verticalSmall.jpg", "");
            r.send(200, "image/png", png(small ? 48 : 180, small ? 80 : 320, 0xff000000 | (key.hashCode() & 0xffffff)));
        }
        return true;
    }

    /** A theme package: its description and the wallpaper it brings, as the theme loader unzips it. */
    static byte[] themePackage(String[] row) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write(("<theme id=\"" + row[0] + "\" title=\"" + row[1] + "\" author=\"" + row[2] + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("wallpaper/drawable/wallpaper.jpg"));
            zip.write(png(180, 320, 0xff000000 | (row[0].hashCode() & 0xffffff)));
        }
        return bytes.toByteArray();
    }

    /** {"data":{"code":..,"themes":[page]}}; orderNum counts through the whole list. */
    private static String themes(String code, List<String[]> page, List<String[]> list) {
        StringBuilder out = new StringBuilder();
        for (String[] row : page) {
            String id = row[0];
            sep(out).append("{\"id\":" + q(id) + ",\"_id\":" + q(id) + ",\"title\":" + q(row[1])
                    + ",\"author\":" + q(row[2]) + ",\"category\":" + q(row[3]) + ",\"price\":" + q(row[4])
                    + ",\"tag_recommend\":" + row[5] + ",\"downloads\":" + q(row[6])
                    + ",\"description\":" + q(row[1] + " theme by " + row[2]) + ",\"size\":\"2048\",\"sizeStr\":\"2 KB\""
                    + ",\"orderNum\":" + q(String.valueOf(list.indexOf(row) + 1))
                    + ",\"thumbnail\":" + q(THEME_FILES + id + ".png") + ",\"url\":" + q(THEME_FILES + id + ".act")
                    + ",\"previews\":[{\"url\":" + q(THEME_FILES + id + "-1.png") + "},{\"url\":"
                    + q(THEME_FILES + id + "-2.png") + "}]}");
        }
        return "{\"data\":{\"code\":" + q(code) + ",\"themes\":[" + out + "]}}";
    }

    /** The items after the one numbered orderNum (1-based place in the list), at most size of them. */
    private static List<String[]> pageAfter(List<String[]> list, int orderNum, int size) {
        int from = Math.min(Math.max(orderNum, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = StubServer.text("store/" + file).split("\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].trim().isEmpty()) {
                rows.add(lines[i].trim().split(","));
            }
        }
        return rows;
    }

    /** The rows served in the request's country: their countries column (";" between) is empty or names it. */
    private static List<String[]> served(List<String[]> rows, int column, StubServer.Request r) {
        List<String[]> served = new ArrayList<String[]>();
        for (String[] row : rows) {
            if (row.length <= column || Arrays.asList(row[column].split(";")).contains(r.param("country", ""))) {
                served.add(row);
            }
        }
        return served;
    }

    private static StringBuilder sep(StringBuilder out) {
        return out.length() > 0 ? out.append(',') : out;
    }

    private static String obj(String... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i > 0 ? "," : "").append(q(pairs[i])).append(':').append(q(pairs[i + 1]));
        }
        return out.append('}').toString();
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
