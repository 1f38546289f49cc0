/*
 * Pins down the expected behaviour of two comparators: one compares beans on a property read
 * through its getter, the other puts dates newest first. Item exposes its rank only through
 * getRank, typed Object so that one list can mix strings, integers, longs and null.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComparatorsTest {

	public static class Item {
		private final Object rank;

		Item(Object rank) {
			this.rank = rank;
		}

		public Object getRank() {
			return rank;
		}
	}

	private static List<Object> ranks(List<Item> items) {
		List<Object> ranks = new ArrayList<>();
		for (Item item : items)
			ranks.add(item.getRank());
		return ranks;
	}

	@Test
	void beansSortByNumericPropertyWithNullsFirst() {
		// Ranks of mixed types are compared as numbers, so "5" lands before 12L and 30, and null
		// goes before all of them.
		List<Item> items = new ArrayList<>(Arrays.asList(new Item(30), new Item(null), new Item("5"), new Item(12L)));
		Collections.sort(items, new BeanPropertyComparatorDesc("rank"));
		assertEquals(Arrays.asList(null, "5", 12L, 30), ranks(items));
		assertEquals(0, new BeanPropertyComparatorDesc("rank").compare(new Item(null), new Item(null)));
	}

	@Test
	void beanPropertyErrors() {
		BeanPropertyComparatorDesc byRank = new BeanPropertyComparatorDesc("rank");
		// Text that is not a number is not compared as text; the parse failure comes through as
		// NumberFormatException.
		assertThrows(NumberFormatException.class, () -> byRank.compare(new Item("ten"), new Item(3)));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new BeanPropertyComparatorDesc("size").compare(new Item(1), new Item(2)));
		assertTrue(e.getMessage().contains("size"));
	}

	@Test
	void datesSortNewestFirstAndNullComparesEqual() {
		Date oldest = new Date(1000L), middle = new Date(2000L), newest = new Date(3000L);
		List<Date> dates = new ArrayList<>(Arrays.asList(middle, oldest, newest));
		Collections.sort(dates, new DateDescComparator());
		assertEquals(Arrays.asList(newest, middle, oldest), dates);
		// A null on either side counts as equal rather than failing.
		assertEquals(0, new DateDescComparator().compare(null, newest));
		assertEquals(0, new DateDescComparator().compare(oldest, null));
	}
}
