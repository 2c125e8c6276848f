package com.zenlanor.cma.statistics;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Values and the form post that the feedback screen sends to the server.
 */
public class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static String getVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    /** The raw device key (the Android id); callers encode it before sending. */
    public static String getDeviceId(Context context) {
        return AppInfo.getDeviceKey(context);
    }

    public static String getChannelId(Context context) {
        return AppInfo.getChannelId(context);
    }

    /**
     * Posts the map as an url-encoded UTF-8 form, in the map's iteration order, and returns the
     * response. Null values are sent as "".
     */
    public static HttpResponse post(String url, Map<?, ?> params) throws IOException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()), value == null ? "" : value.toString()));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, AppInfo.TIMEOUT_MS);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, AppInfo.TIMEOUT_MS);
        return client.execute(post);
    }
}
