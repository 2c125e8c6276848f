/*
 * Download callback for one theme row in the MyThemes adapter. On completion it sets the theme's
 * score to 2, stores it, reloads all stored themes into ThemeUtils and refreshes the adapter.
 * While downloading, it passes progress to the row's view holder.
 */
package com.zenlanor.elegant.theme;

import android.text.TextUtils;

import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.io.File;
import java.util.ArrayList;

class ThemeDownloadCallback extends DownloadCallback {
    final MyThemes.ThemeAdapter owner;
    final MyThemes activity;
    final ThemeInfoModel theme;
    final MyThemes.ThemeViewHolder loader;

    ThemeDownloadCallback(MyThemes.ThemeAdapter themeAdapter, ThemeInfoModel themeInfoModel,
                          MyThemes.ThemeViewHolder themeViewHolder) {
        super();
        this.owner = themeAdapter;
        // The activity is taken from the adapter once, so storage calls and the adapter refresh
        // all go through that same MyThemes.
        this.activity = themeAdapter.getThemes();
        this.theme = themeInfoModel;
        this.loader = themeViewHolder;
    }

    @Override
    public void onComplete(Object object, String key) {
        File file = (File) object;
        theme.score = 2;
        ElegantDataStore.updateTheme(activity, theme);
        ArrayList<ThemeInfoModel> themes = ElegantDataStore.queryThemes(activity, null, null);
        ThemeUtils.updateThemeList(activity, themes);
        activity.themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(long dlBytes, long totalBytes, long limit, String key) {
        // Events are matched to this row by comparing their key with the encoded theme URL;
        // progress for any other download is ignored.
        if (TextUtils.equals(key, common.base.util.codec.FileNameEncoder.encode(theme.url))) {
            loader.itemView.updateProgress(dlBytes, totalBytes);
        }
    }
}
