package com.zenlanor.cma.wheelwidget;

import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.wallpaper.PicInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the online wallpaper list that follows a given picture and reads it.
 *
 * Request: GET {url}?lastPicId={id} (the parameter is left out when there is no last picture).
 * Reply: {"status":0,"data":[{"picId":"...","path":"/..."}, ...]}, the next picture first.
 */
public class PaperListParser {


    public PaperListParser() {
    }

    /**
     * Returns the pictures after lastPicId, in server order; an empty list when the request
     * fails or the reply has no data. Throws JSONException for a reply that is not the expected
     * JSON.
     */
    public ArrayList<PicInfo> parse(String lastPicId, String url) throws JSONException {
        ArrayList<PicInfo> list = new ArrayList<PicInfo>();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(lastPicId)) {
            builder.appendQueryParameter("lastPicId", lastPicId);
        }
        String body = fetch(builder.build().toString());
        if (TextUtils.isEmpty(body)) {
            return list;
        }
        JSONObject root = new JSONObject(body);
        if (root.optInt("status", 0) != 0) {
            return list;
        }
        JSONArray data = root.optJSONArray("data");
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String path = item.optString("path", null);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            list.add(new PicInfo(item.optString("picId", ""), path));
        }
        return list;
    }

    static String fetch(String address) {
        try {
            return SystemUtils.fetchUrlContent(address, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
