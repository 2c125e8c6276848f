/*
 * Lets a plain ListAdapter stand in wherever a SectionedAdapter is expected. Item calls go
 * straight to the wrapped adapter, the section methods report nothing, and change events from the
 * wrapped adapter are re-sent to this adapter's own observers.
 */
package com.zenlanor.elegant.widget.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * @category 自定义的无section的adapter，用来讲listAdapter 伪装成 SectionedAdapter
 */
public class NonSectionedAdapter extends BaseAdapter implements SectionedAdapter {
	private ListAdapter adapter;

	/**
	 * 观察者模式
	 */
	private DataSetObserver observer = new DataSetObserver() {
		// Re-broadcasts the wrapped adapter's change to observers registered on this wrapper.
		public void onChanged() {
			notifyDataSetChanged();
		}

		public void onInvalidated() {
			notifyDataSetInvalidated();
		};
	};

	public NonSectionedAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// A null adapter is accepted; getCount then returns 0 and getItem returns null.
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		return (adapter == null) ? 0 : adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return (adapter == null) ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	/**
	 * Always zero sections, zero items per section and no header view, whatever the wrapped
	 * adapter holds.
	 */
	@Override
	public int getSectionCount() {
		return 0;
	}

	@Override
	public int getCountForSection(int section) {
		return 0;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}
}
