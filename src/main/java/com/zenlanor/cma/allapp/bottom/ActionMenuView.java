/*
 * Builds a two-row action menu: the constructor inflates the layout, fills three parallel resource
 * arrays and binds ActionAdapter to the list. ActionAdapter draws row i from iconIds[i],
 * titleIds[i] and summaryIds[i]. A tap on row 0 or 1 calls the matching ActionCallback method,
 * then onClose.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;

public class ActionMenuView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private ListView listView;

	/**
	 * Parallel arrays indexed by row position; all three must keep the same length because
	 * getCount reads only titleIds.
	 */
	private int iconIds[];
	private int titleIds[];
	private int summaryIds[];

	private ActionCallback callback;

	private LayoutInflater inflater;

	private Context context;

	public ActionMenuView(Context context, ActionCallback actionCallback) {
		super(context);
		this.callback = actionCallback;
		this.context = context;
		// The cast requires the context to be a Launcher; any other context throws
		// ClassCastException during construction.
		@SuppressWarnings("unused")
		Launcher launcher = (Launcher) context;
		inflater = LayoutInflater.from(context);

		iconIds = new int[] { R.drawable.bottom_edit_menu,
				R.drawable.edit_menu_paste_target };
		titleIds = new int[] { R.string.sort_management_title,
				R.string.group_management_title };
		summaryIds = new int[] { R.string.sort_management_summary,
				R.string.group_management_summary };

		// Inflating into this view must come before findViewById, otherwise the list lookup finds
		// no child and returns null.
		inflater.inflate(R.layout.action_menu_view, this, true);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ActionAdapter());
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 0:
			callback.onSelectFirst();
			break;
		case 1:
			callback.onSelectSecond();
			break;
		}

		// Runs after every tap, so the menu closes whether or not the position matched a case.
		callback.onClose();
	}

	private class ActionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titleIds.length;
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

			// Recycled rows skip inflation, but all three row fields are still reset below so
			// stale content from reuse is overwritten.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.quick_action_list,
						null);
			}

			ImageView iconView = (ImageView) convertView
					.findViewById(android.R.id.icon);
			TextView titleView = (TextView) convertView
					.findViewById(android.R.id.title);
			TextView sumView = (TextView) convertView
					.findViewById(android.R.id.summary);

			iconView.setImageResource(iconIds[position]);
			titleView.setText(titleIds[position]);
			sumView.setText(summaryIds[position]);
			return convertView;

		}

	}

	public interface ActionCallback {
		void onSelectFirst();

		void onSelectSecond();

		void onClose();
	}

}
