/*
 * Binds installed-app rows for the manager tab list: an icon, a title, a formatted size line, and
 * open and delete buttons. getView inflates a row once, caches its child views in a ViewHolder and
 * makes this adapter the click listener. bindView then refreshes those cached views for each
 * position. The package name goes from the model onto the buttons' tags during binding, and
 * onClick reads it back to open or uninstall that package.
 */
package com.zenlanor.elegant.appmarket;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.model.AppInfoModel;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;

import java.util.List;

public class ManagerAdapter extends BaseThemeAdapter<AppInfoModel> implements
        View.OnClickListener {

    private Activity activity;
    /**
     * Built once in the constructor, so every row is full width with a fixed height from
     * size_80dp.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    private class ViewHolder {
        public RecyclingImageView icon;
        public TextView title;
        public TextView description;
        public TextView openButton;
        public TextView deleteButton;
    }

    public ManagerAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.size_80dp));
    }

    private void bindView(ViewHolder holder, int position) {
        AppInfoModel model = items.get(position);
        // A BitmapDrawable icon is set as a bitmap. Other drawable types are set as drawables.
        if (model.icon instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) model.icon;
            holder.icon.setImageBitmap(drawable.getBitmap());
        } else {
            holder.icon.setImageDrawable(model.icon);
        }
        holder.title.setText(model.title);
        holder.description.setText(activity.getResources().getString(
                R.string.market_tab_manager_size, model.size));
        // Tags are rewritten on every bind, so a recycled row's buttons act on the app it now
        // shows, not the one it held before.
        holder.openButton.setTag(model.packageName);
        holder.deleteButton.setTag(model.packageName);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity,
                    R.layout.adapter_manager_tab, null);
            // The row is inflated with no parent, so its list-item layout params are set here
            // instead of coming from a container.
            convertView.setLayoutParams(itemLayoutParams);

            holder = new ViewHolder();
            holder.icon = (RecyclingImageView) convertView
                    .findViewById(R.id.manager_app_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.manager_title);
            holder.description = (TextView) convertView
                    .findViewById(R.id.manager_description);
            holder.openButton = (TextView) convertView
                    .findViewById(R.id.manager_app_open);
            // Listeners are attached only when a row is created. Recycled rows keep them and use
            // the tags to find the target package.
            holder.openButton.setOnClickListener(this);
            holder.deleteButton = (TextView) convertView
                    .findViewById(R.id.manager_app_delete);
            holder.deleteButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        EventLogger.flush();
        // The tag holds the package name set in bindView, and the view id picks the action. A
        // click from any other id does nothing beyond the flush.
        String pkgName = (String) v.getTag();
        if (v.getId() == R.id.manager_app_open) {
            ThemeUtils.openApp(activity, pkgName);
        } else if (v.getId() == R.id.manager_app_delete) {
            ThemeUtils.uninstallPackage(activity, pkgName);
        }
    }

    @Override
    public void setItems(List<AppInfoModel> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

}
