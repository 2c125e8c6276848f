/*
 * Supplies the rows of a search menu, choosing a layout from each SearchMenuItem's type and
 * filling it from that item. Recycled row views come back through convertView only for the same
 * type, because the view type count equals the number of ItemType values and each item reports its
 * type's ordinal. Child views are looked up through SearchMenuUtils.findView, which caches them in
 * the row's tag. App rows load a remote icon through one ImageLoader shared by every row, and
 * their button sends the item's package name to openInStore.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.cache.ImageCache;
import com.zenlanor.cma.clauncher.menu.cache.ImageLoader;

import java.util.List;

public class SearchMenuAdapter extends BaseAdapter {
    public String label;
    private List<SearchMenuItem> items;
    Context context;
    private ImageLoader imageLoader;

    public SearchMenuAdapter(Context context, List<SearchMenuItem> items) {
        this.context = context;
        this.items = items;
        // The cache parameters are named "images_cache" and handed to the loader below, so every
        // row of this adapter shares one image cache.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images_cache");
        imageLoader = new ImageLoader(this.context, 128);
        imageLoader.setLoadingImage(R.drawable.icon_app_default);
        imageLoader.setImageCache(cacheParams);
        // Sets the size to 15% of the maximum heap, in kilobytes: with a 256 MB heap, 0.15 ×
        // 268435456 / 1024 = 39321.6, which rounds to 39322.
        cacheParams.cacheSize = Math.round(0.15f * Runtime.getRuntime().maxMemory() / 1024);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, since those values
        // (ordinals) must lie in 0 to count − 1.
        return SearchMenu.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchMenuItem currentItem = items.get(position);
        int itemType = getItemViewType(position);
        View view = convertView;

        // Turns the ordinal back into its enum value; the layout inflated in each case must stay
        // the same per type, or a recycled view would not have the ids looked up below.
        switch (SearchMenu.ItemType.values()[itemType]) {
            case SearchEngineHorizontal:
                if (view == null) {
                    // Inflates only when there is no recycled view; a recycled one is reused as is
                    // and only its contents are rebound.
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_engine, null);
                }
                // The label variable is scoped to the whole switch block, so the Header case
                // assigns it again without declaring it.
                TextView label = SearchMenuUtils.findView(view, R.id.item_search_engine_label);
                label.setText(items.get(position).text);
                break;
            case Blank:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_blank, null);
                }
                break;
            case Divider:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_divider, null);
                }
                break;
            case Header:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_header, null);
                }
                label = SearchMenuUtils.findView(view, R.id.header_label);
                // Header rows always show the same string resource, whatever the item holds.
                label.setText(context.getResources().getString(R.string.title_out_app_show_results_from));
                view.setOnClickListener(new ActionClickListener(this));
                break;
            case SearchEngineVertical:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_pick_engine, null);
                }
                TextView searchEngineTitle = SearchMenuUtils.findView(view, R.id.item_pick_engine_title);
                ImageView searchEngineIcon = SearchMenuUtils.findView(view, R.id.item_pick_engine_icon);
                searchEngineTitle.setText(currentItem.title);
                searchEngineIcon.setImageDrawable(currentItem.icon);
                break;
            case Get:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_delivery, null);
                }
                ImageView icon = SearchMenuUtils.findView(view, R.id.icon);
                // Each bind starts a new load for the current item's URL, so a recycled icon view
                // is pointed at the new row's image.
                imageLoader.loadImage(currentItem.imageUrl, icon);
                TextView title = SearchMenuUtils.findView(view, R.id.title);
                title.setText(currentItem.title);
                TextView subtitle = SearchMenuUtils.findView(view, R.id.descriptionTitle);
                subtitle.setText(currentItem.subtitle);
                TextView description = SearchMenuUtils.findView(view, R.id.description);
                description.setText(currentItem.description);
                Button getButton = SearchMenuUtils.findView(view, R.id.btn_get);
                // A new listener is made on every bind so that it holds this row's packageName; a
                // recycled button then opens the package of the row it now shows.
                getButton.setOnClickListener(new StoreClickListener(currentItem.packageName));
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class StoreClickListener implements View.OnClickListener {
        private String packageName;

        public StoreClickListener(String component) {
            this.packageName = component;
        }

        @Override
        public void onClick(View v) {
            openInStore(packageName);
        }
    }

    /**
     * Tries the installed store app first with a market URI, and falls back to the web store page
     * when the store package is absent or that launch throws. A toast appears only when the web
     * URL cannot be opened either.
     */
    public void openInStore(String targetPackageName) {
        String packageName = "com.android.vending";
        try {
            boolean hasPlayServices = false;
            // Check if Google play installed
            try {
                PackageManager pm = context.getPackageManager();
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which the catch below turns into false.
                hasPlayServices = null != pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                hasPlayServices = false;
            }

            if (hasPlayServices) {
                String appName = targetPackageName;
                String url = "market://details?id=" + appName + "&referrer=utm_source%3Dclauncher";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pins the intent to one activity in the store package; if that activity cannot be
                // started, the exception lands in the outer catch, which tries the web URL.
                i.setClassName(packageName, "com.android.vending.AssetBrowserActivity");
                // NEW_TASK lets startActivity succeed when the context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                try {
                    String appName = targetPackageName;
                    String url = "https://play.google.com/store/apps/details?id=" + appName
                            + "&referrer=utm_source%3Dclauncher";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception e) {
                    // Reached when no installed app handles the web URL; the toast stays on screen
                    // for 2000 ms.
                    ToastUtils.show(context, R.string.store_not_install, 2000);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure on the market path, such as a missing target activity, ends here and
            // retries with the same web URL as the else branch.
            e.printStackTrace();
            try {
                String appName = targetPackageName;
                String url = "https://play.google.com/store/apps/details?id=" + appName
                        + "&referrer=utm_source%3Dclauncher";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e2) {
                ToastUtils.show(context, R.string.store_not_install, 2000);
                e2.printStackTrace();
            }
        }
    }
}
