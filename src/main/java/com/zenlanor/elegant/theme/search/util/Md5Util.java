/*
 * Computes a file's MD5 digest as 32 lowercase hex characters by streaming the file in 8 KB
 * blocks. Any failure, such as a missing file, is printed and yields an empty string.
 */
package com.zenlanor.elegant.theme.search.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * Hexadecimal Characters.
     * <p/>
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * 计算文件的MD5值
     */
    public static String computeMd5(final File file) {
        try (InputStream inputStream = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = inputStream.read(bytes)) > 0) {
                digest.update(bytes, 0, byteCount);
            }
            inputStream.close();
            bytes = digest.digest();
            StringBuilder md5 = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The high nibble comes before the low one: byte 0x3c gives "3c". Masking keeps
                // negative bytes in range, so byte -1 gives "ff".
                md5.append(HEX_CHARS[(b & 0xf0) >>> 4]);
                md5.append(HEX_CHARS[b & 0xf]);
            }
            return md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
