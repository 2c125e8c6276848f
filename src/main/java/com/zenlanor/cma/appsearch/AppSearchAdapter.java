/*
 * Backs the app search list: it shows ShortcutInfo entries with the typed query colored in each
 * label, narrows them through its own Filter, and launches or returns the tapped app. The
 * constructor's list is shown first. The first filtering pass copies it into allItems, and every
 * later pass builds from that copy and swaps its result into visibleItems. bindView stores each
 * row's ShortcutInfo as the tag on the row and on its add button, and the click handlers read it
 * back. Launches from a row, label or icon also record the component in the search history kept by
 * BaseUtil.
 */
package com.zenlanor.cma.appsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSearchAdapter<T> extends BaseAdapter implements Filterable,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Full unfiltered list. It stays null until the first filtering pass copies visibleItems into
     * it, so the constructor's list must be complete before any filtering.
     */
    private ArrayList<T> allItems;
    /**
     * Created once by getFilter and reused for every query.
     */
    private AppSearchFilter cachedFilter;
    private Context context;

    /**
     * Both layout fields hold the constructor's resource, so dropdown rows and normal rows use the
     * same layout.
     */
    private int dropDownLayoutRes;
    private final Object filterLock = new Object();
    private LayoutInflater inflater;

    private int itemLayoutRes;

    private LauncherApplication launcherApp;

    /**
     * Lowercase query used for highlighting; it is cleared for empty constraints.
     */
    private String currentQuery = "";

    /**
     * The list currently shown; publishResults replaces it wholesale rather than editing it.
     */
    private List<T> visibleItems;

    public AppSearchAdapter(final Context context, final int textViewResId,
                            final List<T> objects, final LauncherApplication launcherApp) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayoutRes = textViewResId;
        dropDownLayoutRes = textViewResId;
        visibleItems = objects;
        this.launcherApp = launcherApp;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public View getDropDownView(final int position, final View convertView,
                                final ViewGroup parent) {
        return bindView(position, convertView, parent, dropDownLayoutRes);
    }

    @Override
    public Filter getFilter() {
        if (cachedFilter == null) {
            cachedFilter = new AppSearchFilter();
        }
        return cachedFilter;
    }

    @Override
    public T getItem(final int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;

    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        return bindView(position, convertView, parent, itemLayoutRes);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * In bindView this listener is registered only on the add button, whose tag is the row's
     * ShortcutInfo.
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {

            case R.id.label:
            case R.id.image:
                final Intent in = new Intent();
                in.setAction(ActivityAppsSearch.ACTION_CLICKED);
                context.sendBroadcast(in);

                final ShortcutInfo info = (ShortcutInfo) view.getTag();
                context.startActivity(info.intent);

                addToRecent(info);
                break;
            // Returns the chosen app's component to the calling activity as RESULT_OK data and
            // closes the screen; the context must be an Activity.
            case R.id.add:
                final ShortcutInfo infoNow = (ShortcutInfo) view.getTag();
                final Intent data = new Intent();
                data.setComponent(infoNow.intent.getComponent());
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
                break;

            default:

                break;
        }

    }

    /**
     * Reads the ShortcutInfo that bindView put on the row's tag, launches it and closes the
     * activity. A failed launch shows a toast instead, but the entry is still added to history.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
                            final int position, final long l) {
        ShortcutInfo infoInfo = (ShortcutInfo) view.getTag();

        try {
            context.startActivity(infoInfo.intent);
            ((Activity) context).finish();
        } catch (Exception e) {
            Toast.makeText(context, R.string.assn_launch_failed,
                    Toast.LENGTH_SHORT).show();
        }
        addToRecent(infoInfo);

    }

    public Context getContext() {
        return context;
    }

    /**
     * Inflates a row only when none is recycled, then fills the label, icon and tags from the item
     * at position. The highlight colors the first match of currentQuery in the lowercased title:
     * for "Google Maps" and query "map", start is 7 and the span covers 7 to 10. With an empty
     * query, indexOf returns 0, which gives a zero-length span that colors nothing.
     */
    private View bindView(final int position, View convertView,
                          final ViewGroup parent, final int tempLayoutRes) {
        if (convertView == null) {
            convertView = inflater.inflate(tempLayoutRes, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.label);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        ImageView buttonPlus = (ImageView) convertView.findViewById(R.id.add);
        // The add button is wired to this adapter's onClick on every bind, including recycled
        // rows.
        buttonPlus.setOnClickListener(this);

        Object objct = this.visibleItems.get(position);

        if (objct instanceof ShortcutInfo) {
            ShortcutInfo infoInfo = (ShortcutInfo) objct;

            String val = (String) infoInfo.title;
            SpannableStringBuilder spanStr = new SpannableStringBuilder(val);
            int start = val.toLowerCase().indexOf(currentQuery);
            if (start != -1) {
                // highlight the part of the label that matches the query
                spanStr.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#007ae4")),
                        start, start + currentQuery.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spanStr);
            } else {
                textView.setText(val);
            }
            imageView.setImageDrawable(new BitmapHolderDrawable(infoInfo
                    .loadIcon(launcherApp.iconCache)));
            convertView.setTag(infoInfo);
            buttonPlus.setTag(infoInfo);

        } else {
            // Items that aren't ShortcutInfo get a fixed label and keep whatever icon and tags the
            // recycled row already had.
            textView.setText("not found");
        }

        return convertView;

    }

    // Recent entries are stored as "className#packageName", at most 10 of them.
    private void addToRecent(final ShortcutInfo info) {

        // An entry already stored is removed and re-appended, so it moves to the end as the
        // newest. Otherwise, when exactly 10 are stored, the oldest at index 0 is dropped first,
        // so a full list plus a new app still holds 10.
        String wallpaperItempath = info.intent.getComponent().getClassName()
                + "#" + info.intent.getComponent().getPackageName();
        ArrayList<String> resentItems = BaseUtil.loadSearchHistory(context);
        if (resentItems.contains(wallpaperItempath)) {
            resentItems.remove(wallpaperItempath);
        } else {
            if (resentItems.size() == 10) {
                resentItems.remove(0);
            }

        }
        resentItems.add(wallpaperItempath);
        BaseUtil.saveSearchHistory(resentItems, context);

    }

    /**
     * As with android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * on the UI thread. currentQuery is written during filtering and read later by bindView.
     */
    private class AppSearchFilter extends Filter {

        AppSearchFilter() {
        }

        // Matches labels that start with the query or have a word containing it.
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {

            final FilterResults results = new FilterResults();
            // The first call snapshots the list currently shown, and later calls reuse that
            // snapshot.
            if (allItems == null) {
                synchronized (filterLock) {

                    allItems = new ArrayList<>(visibleItems);
                }
            }
            ArrayList<T> allItemTemp;

            // An empty query clears the highlight and returns a fresh copy of all items, so
            // publishResults takes its full-count branch.
            if (constraint == null || constraint.length() == 0) {
                currentQuery = "";
                allItemTemp = allItems;
                synchronized (filterLock) {
                    ArrayList<T> values = new ArrayList<>(allItemTemp);
                    results.values = values;
                    results.count = values.size();
                }
            } else {

                // Every item must be a ShortcutInfo. Labels are split on single spaces: "ma"
                // matches "Google Maps" through the word "maps", but "le ma" does not, because it
                // spans two words and isn't a prefix.
                final String searchStrLowerCase = constraint.toString()
                        .toLowerCase();
                currentQuery = searchStrLowerCase;
                ArrayList<T> values = allItems;
                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<>(count);
                for (int i = 0; i < count && !searchStrLowerCase.equals(""); i++) {
                    final T item = values.get(i);
                    ShortcutInfo itemInf = (ShortcutInfo) item;
                    String lable = itemInf.title.toString();
                    String labelLowerCase = lable.toLowerCase();
                    if (labelLowerCase.startsWith(searchStrLowerCase)) {
                        newValues.add(item);
                    } else {
                        String[] words = labelLowerCase.split(" ");
                        for (String string : words) {
                            if (string.indexOf(searchStrLowerCase) != -1) {
                                newValues.add(item);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(final CharSequence constraint,
                                      final FilterResults results) {
            visibleItems = (List<T>) results.values;

            // When every item matches, the list is swapped and notified but no ACTION_NEW_FILTER
            // broadcast is sent.
            if (results.count == allItems.size()) {
                notifyDataSetChanged();
                return;
            }
            // An empty result invalidates the list instead of reporting a change; either way, the
            // new count is then broadcast with ACTION_NEW_FILTER.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

            final Intent in = new Intent();
            in.putExtra("count", results.count);
            in.setAction(ActivityAppsSearch.ACTION_NEW_FILTER);

            getContext().sendBroadcast(in);

        }
    }
}
