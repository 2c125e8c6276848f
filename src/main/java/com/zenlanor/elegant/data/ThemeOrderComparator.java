/*
 * Orders ThemeInfoModel objects by ascending createTime. It compares the values directly instead
 * of subtracting them, so large long values cannot overflow; objects of other types throw
 * ClassCastException.
 */
package com.zenlanor.elegant.data;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.Comparator;

/**
 * Comparator for ThemeInfoModel that orders by createTime, ascending.
 */
class ThemeOrderComparator implements Comparator {
	ThemeOrderComparator(ElegantDataService parent) {
	}

	@Override
	public int compare(Object o1, Object o2) {
		ThemeInfoModel em1 = (ThemeInfoModel) o1;
		ThemeInfoModel em2 = (ThemeInfoModel) o2;
		long time1 = em1.createTime;
		long time2 = em2.createTime;
		return (time1 > time2) ? 1 : ((time1 < time2) ? -1 : 0);
	}
}
