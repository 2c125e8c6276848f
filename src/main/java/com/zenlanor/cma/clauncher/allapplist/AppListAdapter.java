/*
 * Shows the sorted apps as a plain list, one app per row, with the section key and a divider shown
 * only on the first row of each section. The base class's buildSections prepares the items, and
 * this adapter then refreshes the list.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.R;

public class AppListAdapter extends BaseAppAdapter {

	public AppListAdapter(Context context, IconCache iconCache) {
		super(context, iconCache);
		sorter = new AppSorter();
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
		ListHolder holder;
		SortedApp sortedItem = items.get(position);
		View view;
		if (convertView == null) {
			holder = new ListHolder();
			view = inflater.inflate(R.layout.app_list_layout, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.countLabel = (TextView) view.findViewById(R.id.cat_app_label_count);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.leftContainer = (ViewGroup) view.findViewById(R.id.left_container);
			holder.divider = view.findViewById(R.id.list_item_devider);
			holder.container = (ViewGroup) view;
			view.setTag(R.id.cat_apps_grid_frame, holder);
		} else {
			view = convertView;
			holder = (ListHolder) convertView.getTag(R.id.cat_apps_grid_frame);
		}
		
		// sectionPosition scans from the top, so this row counts as a section's first row only if
		// the scan stops here; the scan runs for every row that is bound.
		if (position == sectionPosition(items.get(position).sectionKey)) {
			holder.countLabel.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.countLabel.setText(sortedItem.sectionKey);
		} else {
			holder.countLabel.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		holder.title.setText(sortedItem.info.title);
		// Without an icon cache, the icon is cleared so a recycled row does not keep its old
		// image.
		holder.icon.setImageBitmap(iconCache != null ? iconCache.getIcon(sortedItem.info.intent) : null);
		// The AppInfo is tagged on three views so a handler on any of them can read the app.
		holder.leftContainer.setTag(sortedItem.info);
		holder.icon.setTag(sortedItem.info);
		holder.container.setTag(sortedItem.info);
		return view;
	}

	final class ListHolder {
		TextView countLabel;
		TextView title;
		ImageView icon;
		ViewGroup leftContainer;
		ViewGroup container;
		View divider;
	}

	@Override
	protected void buildSections(String sort) {
		super.buildSections(sort);
		notifyDataSetChanged();
	}

	@Override
	protected String sectionForPosition(int position) {
		// Returns null for every position; IndexScrollBar.indexOf turns that into -1.
		return null;
	}

	@Override
	public int sectionPosition(String language) {
		// Returns the first index whose key equals the given one, or -1.
		for (int i = 0; i < getCount(); i++) {
			if (items.get(i).sectionKey.equals(language)) {
				return i;
			}
		}

		return -1;
	}
}
