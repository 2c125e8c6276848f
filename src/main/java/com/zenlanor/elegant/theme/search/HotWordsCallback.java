/*
 * Handles the hot-words response. When "data" has code 100, it splits the hotWords string and
 * writes one word per line to theme_hot_word.txt in the app's files directory. After a complete
 * write it records the file path and the current time in the "hwd_record" preferences. It then
 * hands the words to the activity and refreshes its display. A missing "data" object, any other
 * code or an empty word string changes nothing.
 */
package com.zenlanor.elegant.theme.search;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import com.android.volley.Response;
import com.zenlanor.elegant.theme.search.util.FileUtils;

class HotWordsCallback implements Response.Listener {
    final ThemeSearchActivity activity;

    HotWordsCallback(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseData) {
        // The response is cast to JSONObject, so this listener expects a JSON request.
        JSONObject responseObject = ((JSONObject) responseData).optJSONObject("data");
        if (responseObject == null) {
            return;
        }
        int resultCode = responseObject.optInt("code");
        if (100 == resultCode) {
            String hotWords = responseObject.optString("hotWords");
            String[] words = FileUtils.splitHotWords(hotWords);
            if (words == null) {
                // An empty word list leaves the stored words and the screen as they are.
                return;
            }

            Context context = activity;

            // A failed createNewFile is ignored; FileWriter below creates the file or fails on its
            // own.
            File file = new File(context.getFilesDir(), "theme_hot_word.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            boolean success = false;
            FileWriter writer = null;
            try {
                // The false flag overwrites the file, so it holds only the latest words.
                writer = new FileWriter(file, false);
                for (String word : words) {
                    writer.write(word);
                    writer.write(FileUtils.LINE_SEPARATOR);
                }
                success = true;
            } catch (IOException e) {
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                }
            }

            // Preferences change only after every word was written, so the stored path and time
            // never point to a partial file; commit writes synchronously.
            if (success) {
                SharedPreferences preferences = context.getSharedPreferences("hwd_record", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("hwd_file_name", file.getPath());
                editor.putLong("hwd_file_time", System.currentTimeMillis());
                editor.commit();
            }

            // Show hot words.
            activity.hotWords = new ArrayList<String>(Arrays.asList(words));
            // The words reach the screen even when writing the file failed.
            activity.refreshHotWords();
        }
    }
}
