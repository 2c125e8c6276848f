/*
 * Reads two device identifiers and sends them in one request. The id lookups, the JSON building,
 * the body encoding and the send each sit in their own try block that only prints the exception,
 * so a failure in one step never stops the later ones and run never throws.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Posts the advertising id and the Android id as JSON to the given url.
 */
class AdIdReporter implements Runnable {

    final String url;
    final FolderExtend folder;

    AdIdReporter(FolderExtend folderExtend, String res) {
        folder = folderExtend;
        url = res;
    }

    @Override
    public void run() {
        com.zenlanor.cma.network.http.HttpRequestClient baseApiF = new com.zenlanor.cma.network.http.HttpRequestClient();
        String gaid = null;
        try {
            // getAdvertisingIdInfo blocks and throws when called on the main thread, so this
            // runnable has to run on a worker thread; a failed lookup just leaves gaid null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(folder.context);
            gaid = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Context context = folder.context;
            String androidid = com.zenlanor.cma.statistics.AppInfo.getAndroidId(context);
            // JSONObject.put with a null value removes the key, so a failed advertising id lookup
            // leaves m.gaid out of the body.
            jsonObject.put("m.gaid", gaid);
            jsonObject.put("m.androidid", androidid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseApiF.setTimeout(5000);

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        try {
            // Both callbacks are empty, so the status, body and any error of the request are
            // discarded.
            baseApiF.post(folder.context, url,entity, "application/json", new com.zenlanor.cma.network.http.TextResponseHandler() {
                @Override
                public void onFailure(Throwable error) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String body) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
