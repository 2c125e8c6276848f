/*
 * Reorders the launcher's apps into page order, using plain-text asset lists chosen by device
 * brand. sortApps splits the apps into system and other apps and fills the slots named in the
 * brand list. It then fills the empty slots and appends the remaining apps, and system apps named
 * in the hot asset are marked hot. The placed flag is state shared by these steps: findApp and
 * firstUnused skip placed apps, and sortApps clears the flag on every app if it aborts.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AppSorter {
    private Context context;
    protected int columns = 4;
    protected int rows = 4;

    public AppSorter(Context context, int rows, int cols) {
        this.context = context;
        this.rows = rows;
        this.columns = cols;
    }

    /**
     * Scans in list order and returns the first app whose placed flag is false, or null if every
     * app is placed or the list is empty.
     */
    private SortableApp firstUnused(ArrayList<AppInfo> apps) {
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            SortableApp app = (SortableApp) it.next();
            if (!app.placed) {
                return app;
            }
        }
        return null;
    }

    /**
     * Returns true after replacing the contents of data with the new order; whenever it returns
     * false, data keeps its old order.
     */
    public boolean sortApps(ArrayList<SortableApp> data) {
        int a, normalSize = data.size();
        int total = data.size();
        int totalNeeded = this.rows * this.columns;
        // Sort only when there are more apps than one page holds and none is a shortcut, placed or hot
        boolean allSpecial = total > totalNeeded;
        if (allSpecial) {
            for (a = 0; a < data.size(); a++) {
                SortableApp app = data.get(a);
                if (app.itemType == 1 || app.placed || app.hot) {
                    allSpecial = false;
                    break;
                }
            }
        }
        if (!allSpecial) {
            return false;
        }
        ArrayList<SortableApp> ret = new ArrayList(normalSize);
        ArrayList<AppInfo> fullApps = new ArrayList();
        ArrayList<AppInfo> hotApps = new ArrayList();
        // System apps go to hotApps and all others to fullApps, each keeping the input order;
        // every entry is cast to AppInfo.
        for (a = 0; a < normalSize; a++) {
            AppInfo app = (AppInfo) data.get(a);
            if (app.isSystemApp()) {
                hotApps.add(app);
            } else {
                fullApps.add(app);
            }
        }
        Collections.sort(hotApps, LauncherModel.APP_COMPARATOR);
        // Samsung, Xiaomi and Lenovo devices each read their own list, matched case-insensitively;
        // any other brand reads the default list.
        String brand = Build.BRAND;
        String fileName;
        if ("samsung".equalsIgnoreCase(brand)) {
            fileName = "samsung";
        } else if ("Xiaomi".equalsIgnoreCase(brand)) {
            fileName = "Xiaomi";
        } else if ("Lenovo".equalsIgnoreCase(brand)) {
            fileName = "Lenovo";
        } else {
            fileName = "default";
        }
        ArrayList<String> hotNames = readSortList(fileName);
        a = 0;
        if (hotNames != null && hotNames.size() > 0) {
            while (a < hotNames.size()) {
                SortableApp app = null;
                String name = hotNames.get(a);
                // A line with pipes lists alternatives, and the first package that matches an
                // unplaced non-system app fills the slot.
                if (name.indexOf("|") != -1) {
                    for (String splitName : name.split("\\|")) {
                        app = findApp(splitName, fullApps);
                        if (app != null) {
                            break;
                        }
                    }
                } else {
                    app = findApp(name, fullApps);
                }
                if (app != null) {
                    app.placed = true;
                }
                // A null is added when no app matched, which leaves a slot to fill below.
                ret.add(app);
                // On grids of five or more columns, rows empty slots follow the entry at index
                // rows - 1; with four rows and five columns, four nulls follow the fourth name.
                if (a == this.rows - 1 && this.columns >= 5) {
                    for (int m = 0; m < this.rows; m++) {
                        ret.add(null);
                    }
                }
                a++;
            }
        }
        int index = 0;
        // Each empty slot takes the first unplaced non-system app, or else the first unplaced
        // system app in comparator order.
        while (index < ret.size()) {
            if (ret.get(index) == null) {
                SortableApp app2 = firstUnused(fullApps);
                if (app2 == null) {
                    app2 = firstUnused(hotApps);
                }
                // Running out of apps clears placed on every app and aborts before data is
                // touched.
                if (app2 == null) {
                    for (SortableApp s : data) {
                        s.placed = false;
                    }
                    return false;
                }
                app2.placed = true;
                ret.set(index, app2);
            }
            index++;
        }
        SortableApp app3;
        // The remaining non-system apps follow the filled slots in their input order.
        Iterator it = fullApps.iterator();
        while (it.hasNext()) {
            app3 = (SortableApp) it.next();
            if (!app3.placed) {
                ret.add(app3);
            }
        }
        hotNames = readSortList("hot");
        index = 0;
        // System apps named in the hot list come next, in that list's order, and are flagged hot;
        // if the list cannot be read, none are added here.
        while (hotNames != null && index < hotNames.size()) {
            app3 = findApp(hotNames.get(index), hotApps);
            if (app3 != null) {
                app3.hot = true;
                ret.add(app3);
            }
            index++;
        }
        // Last come the system apps that are neither placed nor hot, in comparator order.
        it = hotApps.iterator();
        while (it.hasNext()) {
            app3 = (SortableApp) it.next();
            if (!(app3.placed || app3.hot)) {
                ret.add(app3);
            }
        }
        data.clear();
        data.addAll(ret);
        return true;
    }

    /**
     * Returns the first unplaced app whose package name equals name exactly, skipping apps with a
     * null package name, or null if none matches.
     */
    private SortableApp findApp(String name, ArrayList<AppInfo> data) {
        for (AppInfo app : data) {
            if (!app.placed) {
                if (app.getPackageName() != null) {
                    if (app.getPackageName().equals(name)) {
                        return app;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns every line of assets/allAppSort/name, or null when the asset cannot be opened; a
     * read error part way through returns the lines read so far. The streams close in reverse
     * order and close errors are ignored.
     */
    private ArrayList<String> readSortList(String name) {
        InputStream stream = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        ArrayList<String> lines = null;
        try {
            stream = this.context.getAssets().open("allAppSort/" + name);
            streamReader = new InputStreamReader(stream);
            reader = new BufferedReader(streamReader);
            lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.e("app", "read allAppSort/" + name + " error", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        return lines;
    }
}
