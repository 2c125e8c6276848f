package com.zenlanor.cma.cmawidget.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.zenlanor.cma.cmawidget.CmaWidgetProviderInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Finds the CMA widgets offered by installed apps. An app offers one with a broadcast receiver
 * for {@link #ACTION_CMA_WIDGET} whose meta-data {@link #META_DATA_PROVIDER} points to an xml
 * resource like
 * {@code <cmawidget-provider minWidth="146dp" minHeight="72dp" previewImage="preview_name"/>}.
 */
public class CmaWidgetHostManager {

    public static final String ACTION_CMA_WIDGET = "com.zenlanor.cma.cmawidget.action.CMAWIDGET_UPDATE";
    public static final String META_DATA_PROVIDER = "com.zenlanor.cma.cmawidget.provider";
    static final String TAG_PROVIDER = "cmawidget-provider";

    private static CmaWidgetHostManager instance;

    private final Context context;

    private CmaWidgetHostManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CmaWidgetHostManager getInstance(Context context) {
        if (instance == null) {
            instance = new CmaWidgetHostManager(context);
        }
        return instance;
    }

    /** The widgets of all installed apps, in the package manager's order; never null. */
    public List<CmaWidgetProviderInfo> getInstalledProviders() {
        List<CmaWidgetProviderInfo> providers = new ArrayList<CmaWidgetProviderInfo>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(ACTION_CMA_WIDGET),
                PackageManager.GET_META_DATA);
        if (receivers == null) {
            return providers;
        }
        for (ResolveInfo ri : receivers) {
            CmaWidgetProviderInfo info = parseProvider(pm, ri.activityInfo);
            if (info != null) {
                providers.add(info);
            }
        }
        return providers;
    }

    /** Null when the receiver has no provider xml or the xml cannot be read. */
    static CmaWidgetProviderInfo parseProvider(PackageManager pm, ActivityInfo activityInfo) {
        if (activityInfo == null) {
            return null;
        }
        XmlResourceParser parser = null;
        try {
            parser = activityInfo.loadXmlMetaData(pm, META_DATA_PROVIDER);
            if (parser == null) {
                return null;
            }
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) {
                // skip to the root element
            }
            if (type != XmlPullParser.START_TAG || !TAG_PROVIDER.equals(parser.getName())) {
                return null;
            }
            CmaWidgetProviderInfo info = new CmaWidgetProviderInfo();
            info.provider = new ComponentName(activityInfo.packageName, activityInfo.name);
            info.minWidth = parseDimension(parser.getAttributeValue(null, "minWidth"));
            info.minHeight = parseDimension(parser.getAttributeValue(null, "minHeight"));
            info.preview = parser.getAttributeValue(null, "previewImage");
            CharSequence label = activityInfo.loadLabel(pm);
            info.label = label == null ? activityInfo.name : label.toString();
            info.icon = activityInfo.getIconResource();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Turns "72dp", "72dip", "72px" or "72sp" into a complex dimension value; a plain number
     * counts as dp, and a missing or unreadable value gives 0.
     */
    static int parseDimension(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        if (v.endsWith("dip")) {
            v = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            v = v.substring(0, v.length() - 2);
        }
        try {
            int amount = Math.round(Float.parseFloat(v.trim()));
            return (amount << TypedValue.COMPLEX_MANTISSA_SHIFT) | unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
