/*
 * Orders Dates latest first, so a later first argument gives -1; if either argument is null the
 * result is 0, and a non-Date argument fails its cast.
 */
package com.alraLor.tiwg.utils;

import java.util.Comparator;
import java.util.Date;

public class DateDescComparator implements Comparator {

	public DateDescComparator() {
	}

	public int compare(Object o1, Object o2) {
		Date first = ((Date) o1);
		Date second = ((Date) o2);

		if (first != null && second != null) {

			if (first.after(second)) {
				return -1;
			} else if (first.before(second)) {
				return 1;
			}
		}

		return 0;
	}
}
