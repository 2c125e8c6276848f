package common.util.text.builder;

import java.io.File;

import common.base.util.codec.FileNameEncoder;

/**
 * Small static helpers shared across the app: StringBuilder factories (the caller appends to the
 * returned builder), plain string concatenation for messages, paths, file names and URLs, and a
 * few layout computations that callers reach through this class as well.
 */
public class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    /**
     * A new builder that starts with the given text.
     */
    public static StringBuilder of(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newMessage(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder begin(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder toBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder buildMessage(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * A new builder holding first followed by second.
     */
    public static StringBuilder start(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * The parts joined in order with nothing between them.
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String build(String first, String second) {
        return first + second;
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String joinWithSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String withExtension(String name, String extension) {
        return name + extension;
    }

    /**
     * url followed directly by query (the caller's url already ends its own query part).
     */
    public static String concatUrl(String url, String query) {
        return url + query;
    }

    /**
     * url, separator and query, e.g. ("http://host/path", "?", "a=1").
     */
    public static String concatUrl(String url, String separator, String query) {
        return url + separator + query;
    }

    /**
     * prefix, separator and name in that order. A null prefix gives the name alone, the way
     * {@code new File((String) null, name)} does.
     */
    public static String joinPath(CharSequence prefix, String separator, String name) {
        if (prefix == null) {
            return name;
        }
        return new StringBuilder().append(prefix).append(separator).append(name).toString();
    }

    /**
     * Appends both texts to the builder and returns the whole content.
     */
    public static String appendAndBuild(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    /**
     * A content MIME type: the builder's prefix (e.g. "vnd.android.cursor.dir/vnd."), then
     * authority, a dot and the table name.
     */
    public static String logVerbose(StringBuilder prefix, String authority, String table) {
        return prefix.append(authority).append('.').append(table).toString();
    }

    /**
     * The cache path for a downloaded file: dir, then the encoded name of url (see
     * FileNameEncoder), then extension.
     */
    public static String buildPath(String url, StringBuilder dir, String extension) {
        return dir.append(FileNameEncoder.encode(url)).append(extension).toString();
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Height for the given width at the aspect ratio baseWidth:baseHeight, plus extra.
     */
    public static int computeHeight(int width, int baseWidth, int baseHeight, int extra) {
        return width * baseHeight / baseWidth + extra;
    }

    /**
     * Top of row index in a column of cells: each row above adds one cell height and one gap.
     */
    public static int computeCoordinate(int cellHeight, int gap, int index, int top) {
        return top + index * (cellHeight + gap);
    }
}
