/*
 * Runs three of the library's utilities on data built in place and prints each result. It sorts
 * beans by a property read through their getters, parses date strings, orders them newest first
 * and formats them, and replaces typographic punctuation in a sentence.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.alraLor.tiwg.utils.BeanPropertyComparatorDesc;
import com.alraLor.tiwg.utils.DateDescComparator;
import com.alraLor.tiwg.utils.DateFormatter;
import com.alraLor.tiwg.utils.FunkyCharStripper;

/** Calls a few of the library's jobs on data it makes itself and prints the results. */
public class Example {

	public static class Order {
		private final String id;
		private final Integer quantity;

		public Order(String id, Integer quantity) {
			this.id = id;
			this.quantity = quantity;
		}

		/**
		 * BeanPropertyUtil finds properties through getters, so quantity is readable and id is
		 * not.
		 */
		public Integer getQuantity() {
			return quantity;
		}

		public String toString() {
			return id + "=" + quantity;
		}
	}

	public static void main(String[] args) throws Exception {
		List<Order> orders = new ArrayList<>(Arrays.asList(new Order("a", 40), new Order("b", null), new Order("c", 7)));
		// ComparatorsTest expects nulls first and then rising numbers, so this prints b=null, c=7,
		// a=40.
		Collections.sort(orders, new BeanPropertyComparatorDesc("quantity"));
		System.out.println("orders by quantity: " + orders);

		List<Date> dates = new ArrayList<>();
		for (String text : new String[] { "01/05/2023", "12-24-2024", "07/04/2024" })
			dates.add(DateFormatter.convertStringToDate(text));
		Collections.sort(dates, new DateDescComparator());
		List<String> shown = new ArrayList<>();
		for (Date date : dates)
			shown.add(DateFormatter.dateToString(date, "yyyy-MM-dd"));
		System.out.println("dates newest first: " + shown);

		// As in FunkyCharStripperTest, curly quotes become straight ones, the ellipsis becomes
		// three dots and the em dash becomes two hyphens.
		System.out.println("stripped: " + FunkyCharStripper.stripFunkyChars("\u201cIt\u2019s done\u2026\u201d \u2014 she said"));
	}
}
