/*
 * Static helpers for the search feature: an MD5 check on a file, splitting the hot-word string,
 * taking a file name from a URL, creating and reading files in app storage, picking unique random
 * indices and saving search history to preferences.
 */
package com.zenlanor.elegant.theme.search.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class FileUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * If file exists and its md5 matches specified hash string then true.
     * <p/>
     *
     * @param file       The file to check.
     * @param standardId The standard MD5 hash string.
     * @return True if file exists and its md5 matches specified hash string;
     * or else false.
     */
    public static boolean isFileMd5Match(File file, String standardId) {
        if (file != null && file.exists() && !TextUtils.isEmpty(standardId)) {
            // computeMd5 returns lowercase hex, or "" on failure, which never equals a non-empty
            // id; the comparison ignores case, so an uppercase id still matches.
            String md5 = Md5Util.computeMd5(file);
            if (standardId.equalsIgnoreCase(md5)) {
                return true;
            }
        }
        return false;
    }

    public static String[] splitHotWords(String words) {
        if (TextUtils.isEmpty(words)) {
            return null;
        }
        // Strips every "[", "]" and double quote, so ["a","b"] becomes a,b and then {"a", "b"}.
        // Spaces are kept, and "[]" becomes a single empty string.
        words = words.replaceAll("\\[|\"|\\]", "");
        if (words.contains(",")) {
            return words.split(",");
        } else {
            return new String[]{words};
        }
    }

    public static String getFileName(String url) {
        int pos = url.lastIndexOf('/');
        if (pos > 0) {
            return url.substring(pos + 1);
        } else {
            return url;
        }
    }

    public static File getOrCreateFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try {
                // A failed create is ignored, so the returned file may not exist.
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Returns null when the file is missing. A read error ends the loop and returns the lines read
     * so far. Each stream is closed separately and every close is guarded.
     */
    public static ArrayList<String> readLines(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        ArrayList<String> lines = new ArrayList<String>(50);
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            closeQuietly(fis);
            closeQuietly(isr);
            closeQuietly(reader);
        }

        return lines;
    }

    /**
     * Random for several unique indices.
     * <p/>
     */
    public static ArrayList<Integer> randomIndices(int n, int max) {
        // Returns null rather than an empty list for non-positive n or max.
        if (n <= 0 || max <= 0) {
            return null;
        }

        ArrayList<Integer> nums = new ArrayList<Integer>();
        // When n reaches max, every index is returned in order, for example n = 5 and max = 3
        // gives [0, 1, 2].
        if (n >= max) {
            for (int i = 0; i < max; i++) {
                nums.add(i);
            }
        } else {
            Random random = new Random();
            // Draws until n distinct values are found, retrying on repeats, so order is random: n
            // = 2 and max = 5 might give [3, 0].
            while (nums.size() < n) {
                int j = random.nextInt(max);
                if (!nums.contains(j)) {
                    nums.add(j);
                }
            }
        }

        return nums;
    }

    public static void saveSearchHistory(Context context, Map<String, Long> datas) {
        SharedPreferences preferences = context.getSharedPreferences("search_history", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first makes the stored keys match the map exactly, dropping entries the map no
        // longer holds.
        editor.clear();
        Set<Map.Entry<String, Long>> entrySet = datas.entrySet();
        for (Map.Entry<String, Long> entry : entrySet) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
