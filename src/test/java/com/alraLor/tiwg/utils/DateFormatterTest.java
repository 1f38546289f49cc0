/*
 * Checks DateFormatter's conversions between java.util.Date, java.sql.Date, GregorianCalendar and
 * text. It also covers parsing month-day-year strings with several separators, formatting, and
 * resetting and comparing by day. Expected values come from one fixed instant, AFTERNOON, built in
 * the JVM's default zone.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** Every value is built and read in the JVM's own zone, as DateFormatter does, so any zone works. */
class DateFormatterTest {

	/**
	 * Hours, minutes and seconds are all non-zero, so any conversion that drops or zeroes the time
	 * would show.
	 */
	private static final Date AFTERNOON = new GregorianCalendar(2024, Calendar.MARCH, 15, 14, 5, 9).getTime();

	private static void assertDay(int year, int month, int day, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		assertEquals(year, c.get(Calendar.YEAR));
		assertEquals(month, c.get(Calendar.MONTH));
		assertEquals(day, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	void convertsBetweenDateTypes() {
		assertEquals(AFTERNOON.getTime(), DateFormatter.convertUtilDateToSqlDate(AFTERNOON).getTime());
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(AFTERNOON);
		assertEquals(AFTERNOON.getTime(), DateFormatter.convertGregorianCalendarToSqlDate(gc).getTime());
		assertEquals(AFTERNOON, DateFormatter.convertSqlDateToGregorianCalendar(new java.sql.Date(AFTERNOON.getTime())).getTime());
		// The time conversion yields a String of hours, minutes and seconds with a trailing
		// fraction, not a java.sql.Time.
		assertEquals("14:05:09.0", DateFormatter.convertUtilDateToSqlTime(AFTERNOON));
		assertNull(DateFormatter.convertUtilDateToSqlDate(null));
		assertNull(DateFormatter.convertGregorianCalendarToSqlDate(null));
		assertNull(DateFormatter.convertSqlDateToGregorianCalendar(null));
		assertNull(DateFormatter.convertUtilDateToSqlTime(null));
	}

	@Test
	void parsesDates() throws ParseException {
		// Spaces around the text must not stop it from parsing.
		assertDay(2024, Calendar.MARCH, 15, DateFormatter.checkDateFormat(" 03/15/2024 "));
		assertDay(2024, Calendar.MARCH, 15, DateFormatter.convertStringToDate("03/15/2024"));
		assertDay(2024, Calendar.MARCH, 15, DateFormatter.convertStringToDate("03-15-2024"));
		// The char overload takes the separator to expect in place of a slash or dash.
		assertDay(2024, Calendar.MARCH, 15, DateFormatter.convertStringToDate("03.15.2024", '.'));
		// This form accepts slashes only; rejectsBadDates expects the dashed form to fail.
		assertDay(2024, Calendar.MARCH, 15, DateFormatter.convertStringFmt2ToGregorianCalendar("03/15/2024").getTime());
		assertEquals(AFTERNOON, DateFormatter.convertStringToGregorianCalendar("03-15-2024 14:05:09").getTime());
		assertEquals(AFTERNOON, DateFormatter.stringToDate("2024-03-15 14:05:09.0", "yyyy-MM-dd HH:mm:ss.S"));
	}

	@Test
	void rejectsBadDates() {
		// Month 13 must be rejected rather than rolled over into the next year, so parsing cannot
		// be lenient.
		assertThrows(ParseException.class, () -> DateFormatter.stringToDate("13/01/2024", "MM/dd/yyyy"));
		assertThrows(ParseException.class, () -> DateFormatter.checkDateFormat("March 15"));
		assertThrows(ParseException.class, () -> DateFormatter.convertStringFmt2ToGregorianCalendar("03-15-2024"));
	}

	@Test
	void formatsDates() {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(AFTERNOON);
		assertEquals("03/15/2024", DateFormatter.convertGregorianCalendarToString(gc));
		assertEquals("2024-03-15 14:05", DateFormatter.dateToString(AFTERNOON, "yyyy-MM-dd HH:mm"));
		// "qq" is not a valid SimpleDateFormat pattern, and the expected result is an empty string
		// instead of an exception.
		assertEquals("", DateFormatter.dateToString(AFTERNOON, "qq"));
	}

	@Test
	void resetsTimeAndComparesDays() {
		Date date = new Date(AFTERNOON.getTime());
		// The reset changes the given Date in place, so the test checks the same object
		// afterwards.
		DateFormatter.resetTimeOfDate(date);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 15).getTime(), date);
		// equals compares calendar days, so midnight and mid-afternoon of one day match.
		assertTrue(DateFormatter.equals(date, AFTERNOON));
		assertFalse(DateFormatter.equals(date, new GregorianCalendar(2024, Calendar.MARCH, 16).getTime()));
	}
}
