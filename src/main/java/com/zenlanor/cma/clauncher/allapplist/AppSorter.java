package com.zenlanor.cma.clauncher.allapplist;

import com.zenlanor.cma.clauncher.AppInfo;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Puts apps in alphabetical sections for the all-apps list: the section of an app is the first
 * letter of its title (A to Z, accents dropped; for a Chinese name the first letter of its pinyin),
 * or "#" for titles that start with anything else. Sections are ordered A to Z with "#" last, and
 * apps by title within a section.
 */
public class AppSorter {

    static final String OTHER_SECTION = "#";

    private final Collator collator = Collator.getInstance();

    public AppSorter() {
    }

    /** The section key of a title. */
    public String sectionKey(CharSequence title) {
        if (title == null) {
            return OTHER_SECTION;
        }
        String text = title.toString().trim();
        if (text.length() == 0) {
            return OTHER_SECTION;
        }
        String first = Normalizer.normalize(text.substring(0, 1), Normalizer.Form.NFD);
        char c = Character.toUpperCase(first.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        // A Chinese name goes under the first letter of its pinyin.
        String initial = PinyinUtils.pinyinInitial(text).toUpperCase(Locale.ROOT);
        if (initial.length() == 1 && initial.charAt(0) >= 'A' && initial.charAt(0) <= 'Z') {
            return initial;
        }
        return OTHER_SECTION;
    }

    /** A new list with one entry per app, in section order. */
    public ArrayList<SortedApp> sort(List<AppInfo> apps) {
        ArrayList<SortedApp> sorted = new ArrayList<SortedApp>(apps.size());
        for (AppInfo app : apps) {
            if (app == null) {
                continue;
            }
            SortedApp item = new SortedApp();
            item.info = app;
            item.sectionKey = sectionKey(app.title);
            sorted.add(item);
        }
        Collections.sort(sorted, new Comparator<SortedApp>() {
            @Override
            public int compare(SortedApp a, SortedApp b) {
                boolean aOther = OTHER_SECTION.equals(a.sectionKey);
                boolean bOther = OTHER_SECTION.equals(b.sectionKey);
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                int bySection = a.sectionKey.compareTo(b.sectionKey);
                if (bySection != 0) {
                    return bySection;
                }
                return collator.compare(title(a), title(b));
            }
        });
        return sorted;
    }

    private static String title(SortedApp item) {
        return item.info.title == null ? "" : item.info.title.toString().toLowerCase(Locale.getDefault());
    }
}
