/*
 * Shows a two-row sort menu, default and custom, in a popup-styled list. Each row is a fixed 150
 * by 44 dp cell, which getMenuHeight and getMenuWidth report for sizing. A tap is debounced for
 * 500 ms through clickLocked and ClickLockReset, calls the matching MenuCallback sort method,
 * redraws the rows and then calls onClose; pressing the menu key also closes it.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;

public class BottomMenuView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	int[] labelIds = new int[] { R.string.apps_sort_default,
			R.string.apps_sort_custom };

	private ListView listView;

	private ChoiceAdapter adapter;

	private Resources resources;

	private int menuHeight;

	private int menuWidth;

	private LayoutInflater inflater;

	MenuCallback callback;

	/** 点击锁 **/
	boolean clickLocked;

	public BottomMenuView(Context context, MenuCallback menuCallback) {
		super(context);
		this.callback = menuCallback;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bottom_menu_view, this, true);

		// Fixed row size in pixels; getView applies it to each new row and getMenuHeight
		// multiplies the height by the row count, so two rows give 88 dp.
		menuWidth = SystemUtils.dpToPx(150);
		menuHeight = SystemUtils.dpToPx(44);

		listView = (ListView) findViewById(R.id.listview);

		listView.setBackgroundResource(R.drawable.quick_action_popup_bg);
		listView.setOnItemClickListener(this);
		adapter = new ChoiceAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the menu key is consumed; its key-up and all other keys go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				callback.onClose();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	public int getMenuHeight() {
		return menuHeight * adapter.getCount();
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (callback == null) {
			return;
		}

		// Taps arriving within 500 ms of an accepted tap are dropped; ClickLockReset clears the
		// flag when the posted runnable runs.
		if (clickLocked) {
			return;
		}

		clickLocked = true;
		postDelayed(new ClickLockReset(this), 500);

		switch (position) {
		case 0:
			callback.onSortDefault();
			// Rebinds the rows so getView reads the all-apps mode preference again and recolors
			// the highlighted row.
			adapter.notifyDataSetChanged();
			break;
		case 1:
			callback.onSortCustom();
			adapter.notifyDataSetChanged();
			break;
		}

		callback.onClose();
	}

	private class ChoiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return labelIds.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.menu_item_label, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						menuWidth, menuHeight));
			}

			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.label_icon);
			TextView labelView = (TextView) convertView
					.findViewById(R.id.label_name);

			iconView.setVisibility(View.GONE);
			labelView.setText(labelIds[position]);
			// The highlighted row is blue: row 1 (custom) in vertical mode, otherwise row 0
			// (default); the other row uses the normal popover color. Both branches set a color
			// because recycled rows keep their last one.
			if (PreferencesManager.getInstance().isAllAppModeVertical()) {
				if (position == 1) {
					labelView.setTextColor(Color.BLUE);
				} else {
					labelView.setTextColor(resources
							.getColor(R.color.popover_text_normal));
				}
			} else {
				if (position == 0) {
					labelView.setTextColor(Color.BLUE);
				} else {
					labelView.setTextColor(resources
							.getColor(R.color.popover_text_normal));
				}
			}

			return convertView;

		}

	}

	public interface MenuCallback {

		void onSortDefault();

		void onSortCustom();

		void onClose();
	}

}
