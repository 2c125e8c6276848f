/*
 * Keeps the chosen web search engine and offers a view-lookup helper for the menu rows. The choice
 * is stored as a numeric code through PreferencesManager; code 0 means nothing was chosen, and
 * getCurrentEngineCode replaces it with a default based on the locale. getSearchUrlPrefix turns
 * the resolved code into a query URL prefix. getAvailableEngines lists the engines offered for the
 * current locale.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.menu.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SearchMenuUtils {
    /**
     * Set to true on each save by setCurrentEngine; nothing shown here sets it back to false.
     */
    public static boolean engineChanged = false;

    public enum SearchEngine {
        /**
         * Each code equals the value's ordinal, which getSearchUrlPrefix relies on when it indexes
         * values() by code.
         */
        None(0), Baidu(1), Bing(2), Google(3), Yahoo(4);

        public int code;

        private SearchEngine(int code) {
            this.code = code;
        }
    }

    public static void setCurrentEngine(SearchEngine engine) {
        PreferencesManager.getInstance().setWebSearchEngine(engine.code);
        engineChanged = true;
        DebugLog.logDebug(true, "setCrueentSearchEngine:" + engine.toString());
    }

    public static String getSearchUrlPrefix(Context context) {
        String ret = "";
        int selectedEngineCode = getCurrentEngineCode(context);
        // A stored code outside 0 to 4 throws ArrayIndexOutOfBoundsException here. For example, an
        // unset value (0) on a Chinese locale resolves to 1, which gives the Baidu prefix; the
        // caller appends the query to it.
        switch (SearchEngine.values()[selectedEngineCode]) {
            case None:
                ret = "";
                break;
            case Baidu:
                ret = "https://www.baidu.com/s?wd=";
                break;
            case Bing:
                ret = "https://global.bing.com/search?q=";
                break;
            case Google:
                ret = "https://www.google.com/search?q=";
                break;
            case Yahoo:
                ret = "https://search.yahoo.com/search?p=";
                break;
            default:
                break;
        }
        return ret;
    }

    public static int getCurrentEngineCode(Context context) {
        int selectedEngineCode = PreferencesManager.getInstance().getWebSearchEngine();
        // Zero stands for "no engine chosen", so a stored None can never come back from this
        // method.
        if (selectedEngineCode == 0) {
            if (SystemUtils.isChineseLocale(context)) {
                selectedEngineCode = SearchEngine.Baidu.code;
            } else {
                selectedEngineCode = SearchEngine.Yahoo.code;
            }
        }
        return selectedEngineCode;
    }

    /**
     * Keeps enum order, leaves out None, and includes Baidu only when the locale is Chinese.
     */
    public static List<SearchEngine> getAvailableEngines(Context context) {
        ArrayList<SearchEngine> availableEngines = new ArrayList<SearchMenuUtils.SearchEngine>();
        for (SearchEngine engine : SearchEngine.values()) {
            if (!engine.equals(SearchEngine.None)) {
                if (engine.equals(SearchEngine.Baidu)) {
                    if (SystemUtils.isChineseLocale(context)) {
                        availableEngines.add(engine);
                    }
                } else {
                    availableEngines.add(engine);
                }
            }
        }
        return availableEngines;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View targetView, int id) {
        // Assumes the view's tag is either null or a SparseArray created here; any other object in
        // the tag makes this cast throw.
        SparseArray<View> views = (SparseArray<View>) targetView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            targetView.setTag(views);
        }
        View childView = views.get(id);
        // A null result from findViewById is stored as null, so a missing id is searched again on
        // every call.
        if (childView == null) {
            childView = targetView.findViewById(id);
            views.put(id, childView);
        }
        return (T) childView;
    }
}
