package lib.emoji.base.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midavik.emojis.network.entity.CategoryBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The emoji categories bundled with the app, read from the asset emoji_categories.json (a JSON
 * array of categories, as the server sends them).
 */
public class LocalCategoryLoader {

    static final String ASSET = "emoji_categories.json";

    /**
     * The bundled categories, or an empty list when the asset is missing or unreadable.
     */
    public static List<CategoryBean> loadCategories(Context context) {
        List<CategoryBean> result = new ArrayList<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET);
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            List<CategoryBean> list = new Gson().fromJson(json,
                    new TypeToken<List<CategoryBean>>() {
                    }.getType());
            if (list != null) {
                result.addAll(list);
            }
        } catch (IOException e) {
            // no bundled categories
        } catch (RuntimeException e) {
            // malformed asset: treated as none
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
