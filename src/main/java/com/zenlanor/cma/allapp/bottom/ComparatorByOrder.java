/*
 * Orders AppGroup objects ascending by order; comparing with relational operators instead of
 * subtraction avoids int overflow on extreme values.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.Comparator;

final class ComparatorByOrder implements Comparator {

	@Override
	public int compare(Object object0, Object object1) {

		AppGroup appInfo0 = (AppGroup) object0;
		AppGroup appInfo1 = (AppGroup) object1;

		int order0 = appInfo0.order;
		int order1 = appInfo1.order;

		return order0 < order1 ? -1 : (order0 > order1 ? 1 : 0);
	}

}
