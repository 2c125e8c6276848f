package com.zenlanor.elegant.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers of the store.
 */
public class FileUtils {

    /**
     * Reads the downloader's record of an unfinished download, the "temp" file in the download
     * folder: two big-endian longs, the total size and then the bytes received so far. Returns
     * {total, received}.
     */
    public static long[] getTmpFileInfo(File tmpFile) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(tmpFile));
        try {
            long total = in.readLong();
            long received = in.readLong();
            return new long[] { total, received };
        } finally {
            in.close();
        }
    }
}
