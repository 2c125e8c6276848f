/*
 * Lays the sorted apps out as rows of up to four icons, grouped by section key, for a list view
 * with a letter index. buildSections walks the sorted items once and fills two maps: rowStarts
 * gives each row's first item index, and sectionPositions gives each section's first row.
 * getCount, getView, sectionForPosition and sectionPosition all read those maps, so they only
 * match the current items after buildSections has run. applyFavorites puts copies of starred apps
 * at the front of the favorites list under the key "*", which is drawn as a star instead of a
 * letter.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.starred.StarredApps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppGridAdapter extends BaseAppAdapter implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Maps a section key to the row where that section starts, e.g. A→0 and B→2 when A has five
	 * apps.
	 */
	private HashMap<String, Integer> sectionPositions;
	/**
	 * Maps a row index to the index in items of that row's first app; the row ends just before the
	 * next row's start, or at the end of items for the last row.
	 */
	private HashMap<Integer, Integer> rowStarts;
	private AllAppListView.OnAppItemClickListener clickListener;
	private AllAppListView.OnAppItemLongPressListener longClickListener;
	/**
	 * Keys of sectionPositions in sorted order, with "#" moved last; sectionForPosition pairs each
	 * key with the next one to find row ranges.
	 */
	private ArrayList<String> sectionKeys = new ArrayList<String>();
	private Drawable starIcon;

	public AppGridAdapter(Context context, IconCache cache) {
		super(context, cache);
		sorter = new AppSorter();
		sectionPositions = new HashMap<String, Integer>();
		rowStarts = new HashMap<Integer, Integer>();
		starIcon = context.getResources().getDrawable(
				R.drawable.ic_quick_index_star);
	}

	/**
	 * Rows missing from rowStarts read as 0, which points at the first item.
	 */
	private int rowStart(int rowIndex) {
		if (!rowStarts.containsKey(rowIndex)) {
			return 0;
		}
		return rowStarts.get(rowIndex);
	}

	@Override
	public int getCount() {
		// There is one entry per row, so this counts rows, not apps.
		return rowStarts.keySet().size();
	}

	@Override
	public Object getItem(int position) {
		// A row holds up to four apps, so no single item stands for a position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected String sectionForPosition(int position) {
		if (sectionKeys == null || sectionKeys.size() <= 0) {
			return "";
		}
		// Each key except the last owns the rows from its own start up to the next key's start;
		// with A→0 and B→2, row 1 falls in A.
		for (int i = 0; i < sectionKeys.size() - 1; i ++) {
			int start = sectionPositions.get(sectionKeys.get(i));
			int end = sectionPositions.get(sectionKeys.get(i + 1));
			if (start <= position && position < end) {
				return sectionKeys.get(i);
			}
		}
		// The last key owns every remaining row below getCount; positions past the end get an
		// empty key.
		if (position >= sectionPositions.get(sectionKeys.get(sectionKeys.size() - 1))
				&& position < getCount()) {
			return sectionKeys.get(sectionKeys.size() - 1);
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		// A new row inflates the layout and binds its four cells to the four CellHolders that
		// RowHolder creates; the holder is stored under a tag key so recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_row_layout, null);
			holder = new RowHolder();
			holder.rowView = convertView;
			holder.label = (TextView) convertView
					.findViewById(R.id.cat_app_label);
			holder.rowContainer = convertView.findViewById(R.id.list_item_devider);

			View iconCell = convertView.findViewById(R.id.icon_cell_one);
			holder.cells.get(0).icon = (ImageView) iconCell
					.findViewById(R.id.list_item_icon);
			holder.cells.get(0).title = (TextView) iconCell
					.findViewById(R.id.list_item_title);
			holder.cells.get(0).container = (ViewGroup) iconCell;

			iconCell = convertView.findViewById(R.id.icon_cell_two);
			holder.cells.get(1).icon = (ImageView) iconCell
					.findViewById(R.id.list_item_icon);
			holder.cells.get(1).title = (TextView) iconCell
					.findViewById(R.id.list_item_title);
			holder.cells.get(1).container = (ViewGroup) iconCell;

			iconCell = convertView.findViewById(R.id.icon_cell_three);
			holder.cells.get(2).icon = (ImageView) iconCell
					.findViewById(R.id.list_item_icon);
			holder.cells.get(2).title = (TextView) iconCell
					.findViewById(R.id.list_item_title);
			holder.cells.get(2).container = (ViewGroup) iconCell;

			iconCell = convertView.findViewById(R.id.icon_cell_four);
			holder.cells.get(3).icon = (ImageView) iconCell
					.findViewById(R.id.list_item_icon);
			holder.cells.get(3).title = (TextView) iconCell
					.findViewById(R.id.list_item_title);
			holder.cells.get(3).container = (ViewGroup) iconCell;
			convertView.setTag(R.id.cat_apps_grid_frame, holder);
		} else {
			holder = (RowHolder) convertView.getTag(R.id.cat_apps_grid_frame);
		}
		int start = rowStart(position);
		SortedApp sortedItem = items.get(start);
		holder.rowContainer.setVisibility(View.INVISIBLE);
		
		// Only the first row of a section shows its key; other rows keep the label INVISIBLE, so
		// it still takes up space and the icons stay aligned.
		if (sectionPositions.containsValue(position)) {
			holder.label.setVisibility(View.VISIBLE);
			
			// The starred section shows a 16dp star, shifted down 5dp, above empty label text.
			if (TextUtils.equals(sortedItem.sectionKey, "*")) {
				holder.label.setText("");
				int labelIconWidth = SystemUtils.dpToPx(16);
				int padding = SystemUtils.dpToPx(5);
				starIcon.setBounds(0, padding, labelIconWidth, labelIconWidth + padding);
				holder.label.setCompoundDrawables(null, starIcon, null, null);
			} else {
				holder.label.setText(sortedItem.sectionKey);
				holder.label.setCompoundDrawables(null, null, null, null);
			}
		} else {
			holder.label.setText("A");
			holder.label.setCompoundDrawables(null, null, null, null);
			holder.label.setVisibility(View.INVISIBLE);
		}

		int end;
		// A row ends where the next row starts, or at the end of items for the last row; e.g. with
		// rows starting at 0, 4 and 5 over eight apps, row 1 shows one app and row 2 shows three.
		if (position < rowStarts.keySet().size() - 1) {
			end = rowStarts.get(position + 1);
			start = rowStarts.get(position);
		} else {
			end = items.size();
			start = rowStarts.get(position);
		}

		int itemsToShow = end - start;
		for (int i = 0; i < 4; i++) {
			RowHolder.CellHolder cell = holder.cells.get(i);
			// Cells past the row's app count are hidden but keep their space; each shown cell
			// carries its AppInfo as a tag, which onClick and onLongClick read back.
			if (i >= itemsToShow) {
				cell.container.setVisibility(View.INVISIBLE);
			} else {
				cell.container.setVisibility(View.VISIBLE);
				SortedApp mApp = items.get(start + i);
				cell.title.setText(mApp.info.title);
				cell.icon.setImageBitmap(iconCache.getIcon(mApp.info.intent));
				cell.icon.setTag(mApp.info);
				cell.container.setTag(mApp.info);
				cell.container.setOnClickListener(this);
				cell.container.setOnLongClickListener(this);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Only the cell containers get these listeners, and they are the ViewGroups tagged with
		// the AppInfo.
		if (!(view instanceof ViewGroup)) {
			return;
		}

		if (clickListener != null) {
			clickListener.onItemClick(view, (AppInfo) view.getTag());
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (!(view instanceof ViewGroup)) {
			return false;
		}
		if (longClickListener != null) {
			return longClickListener.onItemLongPress(view,
					(AppInfo) view.getTag());
		}
		// Without a listener, the long press is reported as not handled.
		return false;
	}

	public void setClickListener(AllAppListView.OnAppItemClickListener listener) {
		clickListener = listener;
	}

	public void setLongClickListener(AllAppListView.OnAppItemLongPressListener listener) {
		longClickListener = listener;
	}

	@Override
	public void addApps(ArrayList<AppInfo> apps) {
		super.addApps(apps);
		// After the base class has added the apps, each app's component is passed to
		// StarredApps.record.
		for (AppInfo app : apps) {
			StarredApps.record(app.getComponentName());
		}
	}

	@Override
	public void applyFavorites(ArrayList<AppInfo> favs) {
		super.applyFavorites(favs);
		List<ComponentName> pinnedApps = StarredApps.getComponents();
		if (pinnedApps.size() == 0)
			return;
		if (favorites == null) {
			return;
		}
		// Removes the "*" copies left from an earlier call so they are not added twice.
		Iterator<SortedApp> iterator = favorites.iterator();
		while (iterator.hasNext()) {
			SortedApp app = iterator.next();
			if ("*".equals(app.sectionKey)) {
				iterator.remove();
			}
		}
		int size = pinnedApps.size();
		// Walks the starred list from last to first and inserts each match at index 0, so starred
		// [X, Y] ends up as X, Y at the front in that order; starred apps not in favorites are
		// skipped. The break right after the insert stops the for-each before it iterates the
		// changed list again.
		while (--size >= 0) {
			ComponentName comp = pinnedApps.get(size);
			for (SortedApp app : favorites) {
				if (app.info == null) {
					continue;
				}
				if (comp.equals(app.info.getComponentName())) {
					SortedApp cachedApp = new SortedApp();
					cachedApp.info = app.info;
					cachedApp.sectionKey = "*";
					favorites.add(0, cachedApp);
					break;
				}
			}
		}
	}

	@Override
	protected int sectionPosition(String language) {
		// Returns the row where the section starts, or -1 for an unknown key.
		if (sectionPositions.containsKey(language)) {
			return sectionPositions.get(language);
		}

		return -1;
	}

	@Override
	protected void buildSections(String sort) {
		super.buildSections(sort);
		sectionPositions.clear();
		rowStarts.clear();
		int index = 0;
		int tRows = 0;
		String lastLabel = "";
		int lastSectionStart = 0;
		int itemsSinceMark = 0;
		// When the key changes, the rows of the section just finished are written. E.g. A with
		// five apps, then B: at B, five items give 5 / 4 = 1 row plus one for the remainder, so
		// rows 0 and 1 start at items 0 and 4, and B starts at row 2. On the first item nothing
		// has been counted yet, so no rows are written and the first key maps to row 0.
		for (int i = 0; i < items.size(); i++) {
			SortedApp mApp = items.get(i);
			if (!(lastLabel.equals(mApp.sectionKey))) {
				boolean rowBreak = itemsSinceMark % 4 == 0;
				int rows = itemsSinceMark / 4;
				if (!rowBreak) {
					rows++;
				}

				tRows = tRows + rows;
				for (int j = 0; j < rows; j++) {
					rowStarts.put(index + j, lastSectionStart + (j * 4));
				}
				sectionPositions.put(mApp.sectionKey, tRows);
				lastSectionStart = i;
				index = tRows;
				itemsSinceMark = 0;
			}
			lastLabel = mApp.sectionKey;
			itemsSinceMark++;
		}
		// The last section has no following key change, so its rows are written here; e.g. three
		// apps left give one row starting at item 5. At least one row is always written.
		if (items.size() != 0) {
			int itemsLeft = items.size() - lastSectionStart;
			int mod = itemsLeft % 4;
			int rows = itemsLeft / 4;
			if (mod != 0) {
				rows++;
			}

			if (rows == 0) {
				rows = 1;
			}
			for (int a = 0; a < rows; a++) {
				rowStarts.put(index + a, lastSectionStart + (a * 4));
			}
		}

		// The listener receives the keys in map order, before they are sorted below.
		if (sectionListener != null) {
			sectionListener.updateSectionIndex(sectionPositions.keySet());
		}

		sectionKeys.clear();
		sectionKeys.addAll(sectionPositions.keySet());
		// Keys sort in natural string order, then "#" is moved to the end.
		Collections.sort(sectionKeys);
		if (sectionKeys.contains("#")) {
			sectionKeys.remove("#");
			sectionKeys.add("#");
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one inflated row; the constructor makes exactly four cell holders, one
	 * per cell in the layout.
	 */
	class RowHolder {
		TextView label;
		View rowView;
		View rowContainer;
		ArrayList<CellHolder> cells = new ArrayList<CellHolder>();

		public RowHolder() {
			CellHolder h;
			for (int i = 0; i < 4; i++) {
				h = new CellHolder();
				cells.add(h);
			}
		}

		class CellHolder {
			public ImageView icon;
			public TextView title;
			public ViewGroup container;
		}
	}
}
