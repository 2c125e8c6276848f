/*
 * Builds one of three recommendation requests from requestType and the settings given before
 * execute, fetches the JSON on the AsyncTask worker thread and reports the outcome through the
 * Listener. Type 0 asks for desktop updates, tracked by a first-run flag and a stored version in
 * the launcher preferences, and parseUpdates turns them into RecommendCard entries, downloading
 * each thumbnail on the way. Types 1 and 2 go through parseFolderApps, which fills RecommendItem
 * items. setListener, and setQuery or setPackageName where used, must be called before execute,
 * because doInBackground reads those fields. Listener callbacks made by this class run on the
 * worker thread, not the UI thread.
 */
package com.zenlanor.cma.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.browser.LocaleUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.statistics.AppInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecommendAppTask extends AsyncTask<Void, Void, Void> {
    /**
     * Created fresh in the constructor; parseFolderApps appends to its items and parseUpdates to
     * its entries, and those same lists are passed to the listener.
     */
    RecommendData dataList;
    /**
     * Assembled in doInBackground: each branch sets the base URL first and then appends parameters
     * with an ampersand. The type 1 branch sets the base only when folderTypeName is non-null, so
     * setQuery should supply one.
     */
    String requestUrl;
    Listener listener;
    /**
     * Same object as context, cast in the constructor; only the type 0 branch uses it, to reach
     * the launcher preferences.
     */
    private Launcher launcher = null;
    /**
     * Set only on the type 0 path, then read by parseUpdates for the version and first-run keys.
     */
    private SharedPreferences prefs = null;
    /**
     * 0 desktop 1 folder 2 search
     */
    int requestType = 0;
    Context context;
    private String folderTypeName;
    private String packageName;
    /**
     * A value of -1 means not set, and the matching pageSize or orderNum parameter is left out of
     * the type 1 URL.
     */
    private int pageSize = -1;
    private int orderNum = -1;

    /**
     * context must be a Launcher instance, or the cast below throws ClassCastException; model
     * becomes requestType.
     */
    public CheckRecommendAppTask(Context context, boolean secondTry, int model) {
        Log.d("abc","do CheckRecommendAppTask first");
        this.context = context;
        launcher = (Launcher) context;
        requestType = model;
        dataList = new RecommendData();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (requestType == 3) {

            if (!TextUtils.isEmpty(null)) {
                requestJson(new HttpGet((String) null));
            }
        } else {
            if (requestType == 1) {
                try {
                    // URLEncoder encodes for form data, so a folder name such as "Games & Apps" is
                    // sent as Games+%26+Apps.
                    if (folderTypeName != null) {
                        requestUrl = LauncherConfig.getAppRecommendUrl()
                                + "?folderTypeName=" + URLEncoder.encode(folderTypeName, "UTF-8");
                    }
                    if (pageSize != -1) {
                        requestUrl += "&pageSize=" + pageSize;
                    }
                    if (orderNum != -1) {
                        requestUrl += "&orderNum=" + orderNum;
                    }
                    if (Locale.getDefault().getLanguage() != null) {
                        requestUrl += "&language="
                                + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
                    }
                    requestUrl += "&country=" + AppInfo.getCountry(context);
                    String channel = AppInfo.getChannelId(context);
                    // An empty channel id leaves the parameter out. This branch calls it
                    // channelId, while the type 0 branch calls it channel.
                    if (!"".equals(channel)) {
                        requestUrl += "&channelId=" + channel;
                    }
                    requestUrl += "&sdkVersion=" + android.os.Build.VERSION.SDK_INT;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (requestType == 0) {
                prefs = launcher.getLauncherPreferences();

                if (prefs != null) {
                    try {
                        // While the flag is still true, a full update is requested. The flag stays
                        // true until parseUpdates finishes a pass over an updates array. After
                        // that, the version saved by parseUpdates is sent with fullUpdate=false.
                        boolean isFirstTime = prefs.getBoolean("get_recommend_apps_first", true);
                        if (isFirstTime) {
                            requestUrl = LauncherConfig.getDesktopRecommendUrl()
                                    + "?fullUpdate=true";
                        } else {
                            // With no stored version this sends an empty version= parameter.
                            String version = prefs
                                    .getString("get_recommend_apps_version", "");
                            requestUrl = LauncherConfig.getDesktopRecommendUrl()
                                    + "?fullUpdate=false&version=" + version;
                        }
                        if (LocaleUtils.getCountry() != null) {
                            requestUrl += "&country=" + LocaleUtils.getCountry()
                                    + "&language=" + LocaleUtils.getLanguage();
                        }
                        String channel = AppInfo.getChannelId(context);
                        if (!"".equals(channel)) {
                            requestUrl += "&channel=" + channel;
                        }

                        requestUrl += "&sdkVersion=" + android.os.Build.VERSION.SDK_INT;
                        // Fixed package name parameter sent with every desktop request.
                        requestUrl += "&packageName=com.melbetor.xs.launcher.ios12.theme";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestType == 2) {
                try {
                    // The search request carries fixed query values, then country, an optional
                    // package, the device id, the OS release and SDK level, and the device's IP
                    // address.
                    requestUrl = LauncherConfig.searchUrl
                            + "?adnum=1&sid=YOUR_SID&aid=YOUR_AID&os=1&dt=0";
                    requestUrl += "&icc=" + AppInfo.getCountry(context);
                    if (packageName != null) {
                        requestUrl += "&pkg=" + packageName;
                    }

                    // The device id is URL-encoded and sent as udid only when the encoded text is
                    // non-empty.
                    String imei = PreferencesManager.getInstance().getDeviceId();
                    String uni = URLEncoder.encode(imei, "UTF-8");
                    if (!TextUtils.isEmpty(uni)) {
                        requestUrl += "&udid=" + uni;
                    }
                    requestUrl += "&sv=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
                    requestUrl += "&osv=" + android.os.Build.VERSION.SDK_INT;

                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wm.isWifiEnabled()) {
                        WifiInfo wifiInfo = wm.getConnectionInfo();
                        int ipAddress = wifiInfo.getIpAddress();
                        // WifiInfo.getIpAddress holds the IPv4 address with its first octet in the
                        // low byte, so the bytes are read from low to high. For example,
                        // 0x0100A8C0 gives 192.168.0.1.
                        String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                        requestUrl += "&ip=" + URLEncoder.encode(ip, "UTF-8");
                    } else {
                        // First non-loopback address; "null" when none is found or it is empty
                        String ipaddress = "null";
                        try {
                            search:
                            for (Enumeration<NetworkInterface> en = NetworkInterface
                                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                                NetworkInterface intf = en.nextElement();
                                for (Enumeration<InetAddress> enumIpAddr = intf
                                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                    InetAddress inetAddress = enumIpAddr.nextElement();
                                    if (!inetAddress.isLoopbackAddress()) {
                                        String hostAddress = inetAddress.getHostAddress().toString();
                                        if (hostAddress != null && !"".equals(hostAddress)) {
                                            ipaddress = hostAddress;
                                        }
                                        // The labelled break leaves both loops at the first
                                        // non-loopback address, even when its text is empty. Later
                                        // interfaces are never checked.
                                        break search;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // keep "null" as the address
                        }
                        // The single-argument URLEncoder.encode uses the platform default charset.
                        requestUrl += "&ip=" + URLEncoder.encode(ipaddress);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            HttpGet request = new HttpGet(requestUrl.toString());
            // Check network connection
            if (!SystemUtils.isNetworkConnected(context)) {

                // Without a network, the listener gets status 0 and no request is sent.
                listener.onStatusChanged(0);
                if (requestType == 1) {
                    SystemUtils.nullToString(folderTypeName);
                }
            } else {
                // Blocks for up to the two 5-second timeouts in requestJson. The result is null
                // for a non-200 status or any failure.
                String requestJson = requestJson(request);
                try {
                    if (requestJson == null) {
                        // The code 100 is not one that handleMessage logs, so this message has no
                        // visible effect; the listener then gets status 2.
                        handler.sendEmptyMessage(100);
                        listener.onStatusChanged(2);
                    } else {
                        // A body that is not a JSON object throws here and is handled by the catch
                        // below.
                        JSONObject resultObject = new JSONObject(requestJson);
                        if (requestType == 1 || requestType == 2) {
                            // parseFolderApps also returns true for server code 101. In that case
                            // the listener gets the list without new items. Type 2 is the folder's
                            // prefetch, reported as such.
                            if (parseFolderApps(resultObject)) {
                                listener.onFolderAppsLoaded(dataList.getItems(), false, requestType == 2);

                            } else {
                                listener.onStatusChanged(2);

                            }
                        } else if (requestType == 0) {
                            // parseUpdates reports through onAppsLoaded itself, and only when
                            // entries were added.
                            parseUpdates(resultObject);
                        }

                    }
                } catch (JSONException e) {
                    if (requestType == 1 || requestType == 2) {
                        listener.onStatusChanged(2);
                    } else {

                        // Only the JSONObject constructor can throw here for type 0, because
                        // parseUpdates catches its own errors. So this callback always gets the
                        // still-empty entries list.
                        listener.onAppsLoaded(dataList.getEntries());

                    }
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Only affects type 1 requests; pass -1 for pageSize or orderNum to leave them out.
     */
    public void setQuery(String folderTypeName, int pageSize, int orderNum) {
        this.folderTypeName = folderTypeName;
        this.pageSize = pageSize;
        this.orderNum = orderNum;
    }

    /**
     * Returns true when data.code is 100 and an apps array exists, with its items appended, or
     * when the code is 101. Returns false when the data object is missing, the apps array is
     * missing, the code is anything else, or a JSON error occurs.
     */
    private boolean parseFolderApps(JSONObject resultObject) {
        if (resultObject != null) {
            try {
                JSONObject data = resultObject.optJSONObject("data");

                if (data == null) {
                    SystemUtils.nullToString(folderTypeName);
                    return false;
                }
                int code = data.optInt("code");
                if (code != 100) {
                    SystemUtils.nullToString(folderTypeName);

                    // what and arg1 carry the server code. handleMessage logs only what values
                    // 101 to 103.
                    Message connectResultMessage = handler.obtainMessage(code);
                    connectResultMessage.arg1 = code;
                    connectResultMessage.sendToTarget();
                    Map<String, String> faillMap = new HashMap<String, String>();

                    faillMap.put("fail_reason", "error_code:" + code);

                    return code == 101;
                }
                JSONArray itemObjects = data.optJSONArray("apps");
                if (itemObjects == null) {
                    SystemUtils.nullToString(folderTypeName);
                    return false;
                }
                int count = itemObjects.length();
                // getJSONObject throws for an element that is not an object, which ends the loop.
                // Items added before that stay in the list, but the method returns false.
                for (int i = 0; i < count; i++) {
                    JSONObject itemObject = itemObjects.getJSONObject(i);
                    RecommendItem item = new RecommendItem();
                    // The do/while(false) lets break skip setDetail: a logo that is the literal
                    // text null leaves the detail unset.
                    do {
                        if (!itemObject.isNull("logo")) {
                            String thum = itemObject.optString("logo");
                            if (thum == null || "null".equals(itemObject.getString("logo"))) {
                                break;
                            }
                            item.setDetail(itemObject.optString("logo"));

                        }
                    } while (false);
                    // Several setters take fields whose keys differ from the setter names, for
                    // example downloadUrl goes to setLabel and description to setUrl. Keep this
                    // mapping in step with both the server fields and RecommendItem's readers.
                    item.setType(itemObject.isNull("downloadType") ? 0 : itemObject
                            .optInt("downloadType"));
                    item.setLabel(itemObject.isNull("downloadUrl") ? "" : itemObject
                            .optString("downloadUrl"));
                    // A missing id becomes -1, and a missing size gives a rank of -1.
                    item.setId(itemObject.isNull("id") ? -1 : itemObject.optInt("id"));

                    if (!itemObject.isNull("olderNum")) {
                        int orderNum = itemObject.optInt("orderNum");
                    }
                    item.setTitle(itemObject.isNull("name") ? "" : itemObject.optString("name"));
                    item.setUrl(itemObject.isNull("description") ? ""
                            : itemObject.optString("description"));
                    item.setIconUrl(itemObject.isNull("url") ? "" : itemObject.optString("url"));
                    item.setRank(itemObject.isNull("size") ? -1 : itemObject.optInt("size"));
                    if (!itemObject.isNull("sizeStr")) {
                        String sizeStr = itemObject.optString("sizeStr");
                    }
                    item.setDescription(itemObject.isNull("packageName") ? ""
                            : itemObject.optString("packageName"));
                    if (!itemObject.isNull("versionCode")) {
                        int versionCode = itemObject.optInt("versionCode");
                    }
                    item.setPackageName(itemObject.isNull("versionName") ? ""
                            : itemObject.optString("versionName"));
                    String category = "";
                    if (!itemObject.isNull("googlePlayUrl")) {
                        category = itemObject.optString("googlePlayUrl");
                    }
                    item.setCategory(category);

                    JSONObject folderTypeObject = itemObject.optJSONObject("folderType");
                    if (folderTypeObject != null) {
                        if (!folderTypeObject.isNull("id")) {
                            String folderId = folderTypeObject.optString("id");
                        }
                        if (!folderTypeObject.isNull("name")) {
                            String folderName = folderTypeObject.optString("name");
                        }
                        if (!folderTypeObject.isNull("text")) {
                            String folderText = folderTypeObject.optString("text");
                        }
                    }

                    dataList.getItems().add(item);
                }
                return true;
            } catch (JSONException e) {
                SystemUtils.nullToString(folderTypeName);

                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stores the response version, turns each updates element into a RecommendCard, notifies the
     * listener when any were added, and clears the first-run flag last.
     */
    private void parseUpdates(JSONObject rootObject) {
        if (rootObject != null) {
            try {
                // The version is committed before any item is parsed. A JSON error later in this
                // method still leaves the new version saved, while the first-run flag stays set.
                if (!rootObject.isNull("version")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("get_recommend_apps_version",
                            rootObject.optString("version"));
                    editor.commit();
                }
                JSONArray itemObjects = rootObject.optJSONArray("updates");
                // Without an updates array the method returns before the first-run flag is
                // cleared, so the next desktop request again asks for a full update.
                if (itemObjects == null) {
                    SystemUtils.desktopRequestType();
                    return;
                }
                int count = itemObjects.length();
                for (int i = 0; i < count; i++) {
                    JSONObject itemObject = itemObjects.getJSONObject(i);
                    // The thumbnail is downloaded synchronously before the next element is parsed,
                    // so total time grows with the number of cards. That client uses 5-second
                    // connect and read timeouts.
                    RecommendCard item = new RecommendCard();
                    // As in parseFolderApps, a thumbnail that is the literal text null is skipped.
                    // loadThumbnail's return value is not needed, because it sets the banner on
                    // the card itself.
                    do {
                        if (!itemObject.isNull("thumbnail")) {
                            String thum = itemObject.optString("thumbnail");
                            if (thum == null || "null".equals(itemObject.getString("thumbnail"))) {
                                break;
                            }
                            loadThumbnail(item, itemObject.getString("thumbnail"));
                        }
                    } while (false);
                    item.setSortOrder(itemObject.isNull("downloadType") ? 0 : itemObject
                            .optInt("downloadType"));
                    item.setFolder(itemObject.isNull("downloadUrl") ? "" : itemObject
                            .optString("downloadUrl"));
                    item.setName(itemObject.isNull("id") ? "" : itemObject.getString("id"));
                    item.setSubtitle(itemObject.isNull("appName") ? "" : itemObject
                            .getString("appName"));
                    if (!itemObject.isNull("thumbnail")) {
                        String thumbnail = itemObject.getString("thumbnail");
                    }
                    if (!itemObject.isNull("previews")) {
                        String previews = itemObject.getString("previews");
                    }
                    item.setBannerText(itemObject.isNull("desc") ? "" : itemObject
                            .getString("desc"));
                    item.setSummary(itemObject.isNull("appPath") ? "" : itemObject
                            .getString("appPath"));
                    // getInt throws JSONException when size, screen, posX or posY holds a
                    // non-numeric value, which ends the whole parse. A missing or null value
                    // instead gives 100, 100, -1 and -1 respectively.
                    item.setPosition(itemObject.isNull("size") ? 100 : itemObject.getInt("size"));
                    item.setPackageName(itemObject.isNull("packName") ? ""
                            : itemObject.getString("packName"));
                    item.setIconUrl(itemObject.isNull("category") ? "" : itemObject
                            .getString("category"));
                    item.setLink(itemObject.isNull("gpPath") ? "" : itemObject.getString("gpPath"));
                    if (!itemObject.isNull("fullPos")) {
                        String fullPos = itemObject.getString("fullPos");
                    }

                    item.setLevel(itemObject.isNull("screen") ? 100 : itemObject.getInt("screen"));
                    item.setCount(itemObject.isNull("posX") ? -1 : itemObject.getInt("posX"));
                    item.setTotal(itemObject.isNull("posY") ? -1 : itemObject.getInt("posY"));
                    item.setSourceName(itemObject.isNull("version") ? "" : itemObject
                            .optString("version"));
                    if (!itemObject.isNull("versionNum")) {
                        String versionNum = itemObject.optString("versionNum");
                    }

                    dataList.getEntries().add(item);
                }
                // An empty updates array produces no callback at all.
                if (dataList.getEntries().size() > 0) {
                    listener.onAppsLoaded(dataList.getEntries());
                }
                SharedPreferences preference = prefs;
                // Reached only after a complete pass, so any failed parse keeps fullUpdate=true
                // for the next run.
                boolean firstTime = preference.getBoolean("get_recommend_apps_first", true);
                if (firstTime) {
                    SharedPreferences.Editor edit = preference.edit();
                    edit.putBoolean("get_recommend_apps_first", false);
                    edit.commit();
                }

            } catch (JSONException e) {
                SystemUtils.desktopRequestType();

                e.printStackTrace();
            }
        }
    }

    /**
     * Read only by the type 2 branch, as the pkg parameter; the parameter is left out while this
     * is null.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Runs one GET with 5-second connect and read timeouts. Returns the body decoded as UTF-8, or
     * null for a non-200 status, an exception or an OutOfMemoryError.
     */
    private String requestJson(HttpGet request) {
        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            if (requestType != 0) {
                SystemUtils.nullToString(folderTypeName);
            }
            SystemUtils.desktopRequestType();

            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                if (context != null) {
                    Map<String, String> faillMap = new HashMap<String, String>();

                    faillMap.put("fail_reason", "network_error:" + statusCode);

                    if (requestType != 0) {
                        SystemUtils.nullToString(folderTypeName);
                    }
                }
                return null;

            }
            // Reading the whole body into memory can raise OutOfMemoryError, which the catch below
            // turns into null.
            String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (requestType != 0) {
                SystemUtils.nullToString(folderTypeName);
            }
            return responseStr;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (requestType != 0) {
                SystemUtils.nullToString(folderTypeName);
            }
            SystemUtils.desktopRequestType();
            return null;
        } catch (IllegalStateException e) {

            // This path and the generic one below fall through to the final return null.
            e.printStackTrace();
            if (requestType != 0) {
                SystemUtils.nullToString(folderTypeName);
            }
            SystemUtils.desktopRequestType();
        } catch (Exception e) {
            e.printStackTrace();
            if (requestType != 0) {
                SystemUtils.nullToString(folderTypeName);
            }
            SystemUtils.desktopRequestType();
        } finally {
            if (request != null) {
                // Aborting in finally releases the connection on every path, including after the
                // body has been read into a string.
                request.abort();
            }
        }
        return null;
    }

    /**
     * Created with the no-argument constructor during field initialization, so it binds to the
     * Looper of the thread that constructs the task. That thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries either the server code from parseFolderApps or the 100 sent for a
            // null response.
            switch (msg.what) {

                case 101:
                case 102:
                case 103:
                    Log.i("CheckRecommendAppTask", "Get recommend data failed!");
                    break;
            }
        }
    };

    /**
     * Blocks the calling thread. Sets the decoded bitmap as the card's banner and returns it.
     * Returns null for a null url, a non-200 status, an I/O error, data that cannot be decoded, or
     * memory exhaustion.
     */
    public Bitmap loadThumbnail(RecommendCard item, String url) {
        if (url == null) {
            return null;
        }

        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
        HttpGet method = new HttpGet(url);
        Bitmap bmp = null;
        try {
            HttpResponse response = client.execute(method);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return null;

            byte[] imageData = EntityUtils.toByteArray(response.getEntity());
            if (imageData == null)
                return null;

            bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

            if (bmp != null) {
                item.setBanner(bmp);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            // Shutting down the connection manager in finally frees this per-call client, even on
            // the early returns.
            client.getConnectionManager().shutdown();
        }
        return bmp;
    }

    /**
     * Supplied through setListener. CheckRecommendAppTask calls it only from its worker thread, so
     * implementations must move UI work to the main thread.
     */
    public interface Listener {

        void onAppsLoaded(List<RecommendCard> cards);

        void onStatusChanged(int requestStatus);// 0: no network connection, 2: error

        /**
         * CheckRecommendAppTask passes false for isFullUpdate, and isLoadLocal is true for a prefetch.
         */
        void onFolderAppsLoaded(List<RecommendItem> items, boolean isFullUpdate, boolean isLoadLocal);
    }

}
