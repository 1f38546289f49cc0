/*
 * Orders beans by one named property, fetched with BeanPropertyUtil.getProperty and compared as a
 * long parsed from its text, smaller value first; a null property sorts before any non-null one,
 * and two nulls are equal.
 */
package com.alraLor.tiwg.utils;

import java.util.Comparator;

public class BeanPropertyComparatorDesc implements Comparator {

	private String property;
	private Comparator comparator;

	public BeanPropertyComparatorDesc(String property) {
		this(property, null);
	}

	public BeanPropertyComparatorDesc(String property, Comparator comparator) {
		this.property = property;
		this.comparator = comparator;
	}

	public int compare(Object o1, Object o2) {
		Object p1 = BeanPropertyUtil.getProperty(property, o1);
		Object p2 = BeanPropertyUtil.getProperty(property, o2);
		if (p1 == null && p2 == null) {
			return 0;
		} else if (p1 == null && p2 != null) {
			return -1;
		} else if (p1 != null && p2 == null) {
			return 1;
		}

		// Text that is not a whole number, such as "2.5", makes parseLong throw
		// NumberFormatException out of compare.
		long l1 = Long.parseLong(p1.toString());
		long l2 = Long.parseLong(p2.toString());

		if (l1 > l2) {
			return 1;
		} else if (l2 > l1) {
			return -1;
		} else if (l1 == l2) {
			return 0;
		} else {
			return 0;
		}
	}

}
