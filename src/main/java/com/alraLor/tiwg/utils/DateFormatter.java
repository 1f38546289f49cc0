package com.alraLor.tiwg.utils;

import java.sql.Date;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * This class is a collection of methods that help convert date objects
 */
public class DateFormatter
{
  /**
   * Converts java.util.Date to java.sql.Date
   * @param inputDate is a java.util.Date object
   * @return java.sql.Date is returned on a successful operation, null if inputDate is null
   */
  public static java.sql.Date convertUtilDateToSqlDate(java.util.Date inputDate)
  {
    java.sql.Date returnDate=null;
    if (inputDate==null)
    {
        return null;
    }

    returnDate=new java.sql.Date(inputDate.getTime());
    return returnDate;
  } // end of convertUtilDateToSqlDate method



  /**
   * Converts GregorianCalendar to java.sql.Date
   * @param inputDate is the GregorianCalendar object that is the input
   * @return returnDate is the java.sql.Date object that is  returned, null if inputDate is null
   */

  public static java.sql.Date convertGregorianCalendarToSqlDate(GregorianCalendar inputDate)
  {
    java.sql.Date returnDate=null;
    if (inputDate==null)
    {
        return null;
    }

    returnDate=new java.sql.Date(inputDate.getTime().getTime());
    return returnDate;
  } // end of convertGregorianCalendarToSqlDate method




  /**
   * Converts java.util.Date to java.sql.Time and returns that value as a String
   * @param inputTime input is a java.util.Date object
   * @return containing the time, with the .0 seconds value appended to it
   */
  public static String convertUtilDateToSqlTime(java.util.Date inputTime)
  {
      String st=null;
      java.sql.Time returnTime=null;
      if (inputTime==null)
      {
          return null;
      }

      // java.sql.Time prints as HH:mm:ss and drops the date part, so 14:05:09 comes back as
      // "14:05:09.0".
      returnTime=new java.sql.Time(inputTime.getTime());
      st=returnTime+"";
      st=st+".0";
      return st;
  }

  /**
   * Check if format is MM/DD/YYYY
   * @param inputDate contains the date in String format denoting the input date
   * @throws ParseException If there is something wrong with the input date format / parsing
   * @returns java.util.Date if successful
   */
  public static java.util.Date checkDateFormat(String inputDate)
                            throws java.text.ParseException
  {
      java.util.Date date=new java.util.Date();
      // check for date in MM/dd/yyyy format.
      SimpleDateFormat sdfInput=new SimpleDateFormat("MM/dd/yyyy");
      // A null inputDate throws NullPointerException here. Parsing is lenient, so an out-of-range
      // month or day rolls over instead of failing, and text after the year is ignored.
      String textDate=inputDate.trim();
      date=sdfInput.parse(textDate);
      return date;
  } // end checkDateFormat method



  /**
   * Convert a string to a date of fmt MM/DD/YYYY HH:MM:SS
   * @param inputDate contains the date in String format denoting the input date
   * @throws ParseException If there is something wrong with the input date format / parsing
   * @return GregorianCalendar if successful
   */
  public static GregorianCalendar convertStringToGregorianCalendar(String inputDate)
                    throws java.text.ParseException
      {
          // A new formatter is built on every call, because SimpleDateFormat holds parse state and
          // must not be shared between threads.
          SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",Locale.US);
          String tempDate=null;
          // Dashes become slashes, so MM-dd-yyyy HH:mm:ss input parses as well.
          tempDate=inputDate.replace('-','/');
          // A fresh default-zone calendar is installed, so the text is read in the JVM's local
          // time zone.
          sdf.setCalendar(Calendar.getInstance());
          java.util.Date date=sdf.parse(tempDate);

          // convert java.util date to GregorianCalendar type.
          GregorianCalendar gc=new GregorianCalendar();
          gc.setTime(date);
          return gc;

      } // end convertStringToGregorianCalendar method

  /**
   * Convert a string to a date of fmt MM/DD/YYYY
   * @param inputDate contains the date in String format denoting the input date
   * @throws ParseException If there is something wrong with the input date format / parsing
   * @return java.util.Date if successful
   */
  public static java.util.Date convertStringToDate(String inputDate)
                    throws java.text.ParseException
      {
          SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy",Locale.US);
          // Dash-separated input is accepted as well as slash-separated input.
          String tempDate=inputDate.replace('-','/');
          sdf.setCalendar(Calendar.getInstance());
          java.util.Date date=sdf.parse(tempDate);
          return date;
      } // end convertStringToDate method

  /**
   * Convert a string to a date of fmt MM/DD/YYYY, with any delimiter
   * @param inputDate contains the date in String format denoting the input date
   * @param dateSeperator contains the date delimiter character
   * @throws ParseException If there is something wrong with the input date format / parsing
   * @return java.util.Date if successful
   */
  public static java.util.Date convertStringToDate(String inputDate, char dateSeperator)
                    throws java.text.ParseException
      {
          SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy",Locale.US);
          String newInputDate=inputDate;
          // Only a separator other than a slash needs replacing, because the pattern always
          // expects slashes.
          if (dateSeperator!='/')
          {
              newInputDate = inputDate.replace(dateSeperator, '/');
          }
          sdf.setCalendar(Calendar.getInstance());
          java.util.Date date=sdf.parse(newInputDate);
          return date;
      } // end convertStringToDate method





  /**
   * Convert a string to a date of fmt MM/DD/YYYY
   * @param inputDate contains the date in String format denoting the input date
   * @throws ParseException If there is something wrong with the input date format / parsing
   * @return GregorianCalendar if successful
   */
  public static GregorianCalendar convertStringFmt2ToGregorianCalendar(String inputDate)
                    throws java.text.ParseException
      {
          // Dashes are not converted here, so only slash-separated input parses.
          SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy",Locale.US);
          sdf.setCalendar(Calendar.getInstance());
          java.util.Date date=sdf.parse(inputDate);
          GregorianCalendar gc=new GregorianCalendar();
          gc.setTime(date);
          return gc;
      } // end convertStringFmt2ToGregorianCalendar method






  /**
   * Converts java.sql.Date to GregorianCalendar
   * @param inputDate contains the sql date as input
   * @return GregorianCalendar object containing the database date
   */
  public static GregorianCalendar convertSqlDateToGregorianCalendar(java.sql.Date inputDate)
  {
          GregorianCalendar gc=null;
          // A null input gives null rather than an exception.
          if (inputDate!=null)
          {
              gc=new GregorianCalendar();
              gc.setTime(inputDate);
          }
          return gc;
  } // end convertSqlDateToGregorianCalendar method




  /**
   * Converts GregorianCalendar to a String
   * @param inputDate GregorianCalendar object containing the date as input
   * @return String object containing the date in MM/dd/yyyy format
   */
  public static String convertGregorianCalendarToString(GregorianCalendar inputDate)
  {
          String dateString=null;
          java.util.Date thisDate=inputDate.getTime();
          // This is formatted in the JVM's default time zone, not the calendar's own zone, so a
          // calendar set to another zone can print a different day.
          SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy",Locale.US);
          dateString=sdf.format(thisDate);
          return dateString;
  } // end convertGregorianCalendarToString method




    public static String dateToString(java.util.Date date, String format) {
    	// Any failure, including a null date or an invalid pattern, is printed to stdout and gives
    	// an empty string.
    	try {
    	        SimpleDateFormat sdf=new SimpleDateFormat(format,Locale.US);
    	        return sdf.format(date);
    	}
        catch(java.lang.Throwable t) {
        		System.out.println("Error converting the date format [" + format + "] to String");
                return "";
        }
    }

    /**
     * Return the java.util.Date corresponding to a date string in a specified format
     * For example, If the date given as input is "2002-04-07 00:00:00.0" and the format
     * passed in is "yyyy-MM-dd HH:mm:ss.S", this method will return the JavaUtilDate object that
     * represents this date
     * @param date the date in String representation
     * @param format the format of the date in SimpleDateFormat. This can be any format, provided
     * SimpleDateFormat can parse it
     * @return java.util.Date object on successful parsing the date
     * @throws ParseException if the format cant be applied to the given date
     */
    public static java.util.Date stringToDate(String date, String format) throws java.text.ParseException
    {
        SimpleDateFormat sdf=new SimpleDateFormat(format,Locale.US);
        // Parser shouldn't be lenient of the date and try to fix format(like month > 12 ...)
        sdf.setLenient(false);
        // Strict parsing rejects out-of-range fields, but text after the matched pattern is still
        // ignored.
        return sdf.parse(date);
    }

	/**
	 * Reset the time part of the date object to 0:0:0(h:m:s)
	 *
	 * @param date
	 *            The date object (which has to be updated)
	 */
	public static void resetTimeOfDate(java.util.Date date) {
		// The date is changed in place, in local time. Milliseconds are left as they were, so two
		// reset dates on the same day may still differ in getTime().
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
	}
	

	/**
	 * Return true if date1 = date2 (By comparing the day, month & year)
	 * 
	 * @param date1
	 * @param date2
	 * @return true if both dates fall on the same day
	 */
	public static boolean equals(java.util.Date date1, java.util.Date date2) {

		// This compares day, month and year in the JVM's local time zone and ignores the time of
		// day. A null argument throws NullPointerException.
		return (date1.getYear() == date2.getYear())
			&& (date1.getMonth() == date2.getMonth())
			&& (date1.getDate() == date2.getDate());
		
	}

}
