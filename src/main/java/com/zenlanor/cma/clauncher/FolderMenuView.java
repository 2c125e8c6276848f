/*
 * Builds the folder's pop-up menu: a list view inflated from a layout and filled by an inner
 * adapter with one row per entry in menuLabels. A tap on row 0 calls the callback's first-item
 * hook. Every accepted tap, and a menu-key press, dismisses the menu through the callback. The
 * clicked flag drops further taps until a ClickResetTask posted 500 ms later clears it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 文件夹MoreMenu
 */
public class FolderMenuView extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private int itemHeight;
	private int itemWidth;
	private ListView listView;
	MenuCallback callback;
	private MenuAdapter adapter;
	private Resources resources;
	private LayoutInflater inflater;

	/**
	 * Icons and labels are read with the same row index, so both arrays must stay the same length.
	 */
	int[] menuIcons = { R.drawable.status_folder_manega_app };
	int[] menuLabels = { R.string.folderMenuManageMenu };
	boolean clicked;

	public FolderMenuView(Context context, MenuCallback callback) {
		super(context);
		this.callback = callback;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.folder_menu, this, true);
		itemWidth = resources.getDimensionPixelSize(R.dimen.folderMenuWidth);
		itemHeight = resources.getDimensionPixelSize(R.dimen.menuItemHeight);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the menu key is consumed; key-up and all other keys take the normal
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			callback.onMenuDismissed();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public int getMenuHeight() {
		// Height grows with the row count: one label at an item height of 48 px gives 48 px.
		return itemHeight * adapter.getCount();
	}

	public int getMenuWidth() {
		return itemWidth;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (callback == null) {
			return;
		}

		// Taps arriving while the flag is set are ignored, so a quick double tap does not fire the
		// callbacks twice.
		if (clicked) {
			return;
		}
		clicked = true;
		postDelayed(new ClickResetTask(this), 500L);
		if (position == 0) {
			callback.onFirstItemClicked();
		}
		// Dismissal follows every accepted tap, not just a tap on the first row.
		callback.onMenuDismissed();
	}

	public interface MenuCallback {
		public void onFirstItemClicked();

		public void onMenuDismissed();
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Reused rows keep their layout params; only new rows are inflated and sized to the
			// menu item width and height.
			if (v == null) {
				v = inflater.inflate(R.layout.menu_item, null);
				v.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						itemHeight));
			}
			ImageView imageView = (ImageView) v
					.findViewById(R.id.folderMenuIcon);
			TextView text = (TextView) v
					.findViewById(R.id.folderMenuText);
			imageView.setImageResource(menuIcons[position]);
			text.setText(menuLabels[position]);
			return v;
		}
	}
}
