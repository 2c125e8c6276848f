/*
 * Groups a HeaderListAdapter's items into sections by header id and offers them as a
 * SectionedAdapter, while item calls pass straight through. Sections are built in the constructor
 * and rebuilt whenever the wrapped adapter reports a change or invalidation, before this adapter
 * notifies its own observers. Each section stores the position of its first item, and that
 * position is used to ask the wrapped adapter for the section's header view.
 */
package com.zenlanor.elegant.widget.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按headerId将HeaderListAdapter的条目分组为section，以SectionedAdapter的形式提供。
 * 
 * <li>先定义section类，包含数量和position，相同headerId的条目使其数量自增<br>
 */
public class StickyGridAdapter extends BaseAdapter implements SectionedAdapter {

	// 字面意思是：headerList adapter
	private HeaderListAdapter headerAdapter;
	// 按headerId分组得到的section
	private HeaderSection[] sections;

	public StickyGridAdapter(HeaderListAdapter headerAdapter) {
		this.headerAdapter = headerAdapter;
		// The adapter must not be null, since it is dereferenced here; the observer keeps the
		// sections in step with later changes.
		this.headerAdapter.registerDataSetObserver(new DataObserver());
		this.sections = buildSections(headerAdapter);
	}

	// region standard headerAdapter methods
	@Override
	public int getCount() {
		return headerAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return headerAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return headerAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return headerAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return headerAdapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return headerAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return headerAdapter.hasStableIds();
	}

	// endregion

	@Override
	public int getCountForSection(int section) {
		// section must lie in 0 to getSectionCount() - 1 and indexes the array from the latest
		// build.
		return sections[section].getCount();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// The section's first position is passed, so the header view comes from that item's header
		// data.
		return headerAdapter.getHeaderView(sections[section].getPosition(), convertView, parent);
	}

	@Override
	public int getSectionCount() {
		return sections.length;
	}

	/**
	 * 
	 * @param headerAdapter
	 *            HeaderListAdapter
	 * @return HeaderSection数组
	 */
	protected HeaderSection[] buildSections(HeaderListAdapter headerAdapter) {
		// The map finds an existing section for a repeated header id even when the items are not
		// adjacent, and the list keeps sections in order of first appearance. Example: ids A, A,
		// B, A give section A at position 0 with count 3 and section B at position 2 with count 1.
		Map<Long, HeaderSection> hashSections = new HashMap<Long, HeaderSection>();
		List<HeaderSection> mSectionsList = new ArrayList<HeaderSection>();
		for (int i = 0; i < headerAdapter.getCount(); i++) {
			long headerId = headerAdapter.getHeaderId(i);
			HeaderSection headerSection = hashSections.get(headerId);
			if (headerSection == null) {
				headerSection = new HeaderSection(i);
				mSectionsList.add(headerSection);
			}
			// A new section starts with a count of 0, so the item that created it is counted here
			// too.
			headerSection.increment();
			hashSections.put(headerId, headerSection);
		}

		// An empty adapter yields an empty array, so getSectionCount returns 0.
		HeaderSection[] mSectionsArray = mSectionsList.toArray(new HeaderSection[mSectionsList.size()]);

		return mSectionsArray;
	}
	
	/**
	 * 
	 * @category 定义此类是为了记录Section的起始position和元素数量，数量默认为0
	 */
	private class HeaderSection {
		private int count, position;
		/**
		 * A section is created by its first item; count is raised once per item with the same
		 * header id.
		 */
		public HeaderSection(int position) {
			this.position = position;
			this.count = 0;
		}

		public int getCount() {
			return count;
		}

		public int getPosition() {
			return position;
		}

		public void increment() {
			count++;
		}
	}

	private final class DataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Sections are rebuilt before notifying, so observers that query sections see the new
			// grouping.
			sections = buildSections(headerAdapter);
			notifyDataSetChanged();
		};

		@Override
		public void onInvalidated() {
			// Invalidation also rebuilds, so the section data matches whatever the wrapped adapter
			// now reports.
			sections = buildSections(headerAdapter);
			notifyDataSetInvalidated();
		};

	}
}
