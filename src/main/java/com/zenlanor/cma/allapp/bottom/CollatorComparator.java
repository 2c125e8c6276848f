package com.zenlanor.cma.allapp.bottom;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders AppGroups by title using the supplied Collator, so the order follows that Collator's
 * locale rules.
 */
class CollatorComparator implements Comparator {

	final Collator collator;

	CollatorComparator(AppListStore apptabBean, Collator collator) {
		this.collator = collator;
	}

	@Override
	public int compare(Object appInfo, Object appInfo2) {

		AppGroup info1 = (AppGroup) appInfo;
		AppGroup info2 = (AppGroup) appInfo2;

		String sortFirst = info1.title;

		// When either title is null, the compare places null titles first without consulting the collator.
		if (sortFirst != null) {
			String sortSecond = info2.title;

			if (sortSecond != null) {
				return collator.compare(sortFirst, sortSecond);
			} else {
				return 1;
			}
		} else {
			return info2.title == null ? 0 : -1;
		}
	}

}
