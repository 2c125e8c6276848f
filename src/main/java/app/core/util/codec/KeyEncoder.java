package app.core.util.codec;

/**
 * Builds the stored form of a preference key: the key followed by the given suffix, so values
 * kept under the encoded key are apart from values kept under the plain key.
 */
public class KeyEncoder {

    private KeyEncoder() {
    }

    public static String encodeKey(String key, String suffix) {
        return key + suffix;
    }
}
