package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.IconCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Common data of the all-apps adapters. {@link #apps} holds the apps, {@link #favorites} the
 * same apps sorted into sections (subclasses may put extra entries in front), and
 * {@link #items} what is shown: the favorites whose title contains the filter text, or all of
 * them without a filter.
 */
public abstract class BaseAppAdapter extends BaseAdapter {

    /** Told the section keys that the shown items use, whenever they are rebuilt. */
    public interface SectionListener {
        void updateSectionIndex(Set<String> sections);
    }

    protected AppSorter sorter;
    protected List<SortedApp> items = new ArrayList<SortedApp>();
    protected final LayoutInflater inflater;
    protected final IconCache iconCache;
    public final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    protected List<SortedApp> favorites = new ArrayList<SortedApp>();
    public SectionListener sectionListener;
    private String filterText = "";

    public BaseAppAdapter(Context context, IconCache iconCache) {
        this.inflater = LayoutInflater.from(context);
        this.iconCache = iconCache;
    }

    /** Replaces the apps. */
    public void setApps(ArrayList<AppInfo> list) {
        if (list != apps) {
            apps.clear();
            apps.addAll(list);
        }
        applyFavorites(apps);
        buildSections(filterText);
    }

    /** Replaces the apps with a newer list, keeping the current filter. */
    public void updateApps(ArrayList<AppInfo> list) {
        setApps(list);
    }

    /** Adds apps that are not in the list yet. */
    public void addApps(ArrayList<AppInfo> list) {
        for (AppInfo app : list) {
            if (!apps.contains(app)) {
                apps.add(app);
            }
        }
        applyFavorites(apps);
        buildSections(filterText);
    }

    /** Sorts the apps into sections as the new favorites. */
    public void applyFavorites(ArrayList<AppInfo> favs) {
        if (sorter == null) {
            sorter = new AppSorter();
        }
        favorites = sorter.sort(favs);
    }

    /** Shows only the apps whose title contains the text (any case); "" shows all. */
    public void filter(String text) {
        filterText = text == null ? "" : text;
        buildSections(filterText);
    }

    /** Rebuilds the shown items from the favorites for the given filter text. */
    protected void buildSections(String filter) {
        ArrayList<SortedApp> shown = new ArrayList<SortedApp>(favorites.size());
        if (TextUtils.isEmpty(filter)) {
            shown.addAll(favorites);
        } else {
            String needle = filter.toLowerCase(Locale.getDefault());
            for (SortedApp item : favorites) {
                // Starred copies are left out of search results, where the app shows anyway.
                if ("*".equals(item.sectionKey) || item.info == null || item.info.title == null) {
                    continue;
                }
                if (item.info.title.toString().toLowerCase(Locale.getDefault()).contains(needle)) {
                    shown.add(item);
                }
            }
        }
        items = shown;
    }

    /** The section key of a list position, for the index bar. */
    protected abstract String sectionForPosition(int position);

    /** The first list position of a section, or -1. */
    protected abstract int sectionPosition(String section);
}
