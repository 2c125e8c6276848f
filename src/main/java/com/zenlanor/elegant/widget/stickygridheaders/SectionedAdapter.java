/*
 * A list adapter that also groups its items into sections, each with an item count and a header
 * view.
 */
package com.zenlanor.elegant.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface SectionedAdapter extends ListAdapter {
	// 获取section数
	int getSectionCount();

	// 通过int获取section中元素数
	int getCountForSection(int section);

	// 通过int, convertView获取sectionView
	View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
