/*
 * Parses, checks and formats dates with caller-given SimpleDateFormat patterns. Each call builds a
 * fresh formatter whose calendar comes from the static locale, so setLocal changes every later
 * call in the JVM.
 */
package com.zalraria.common.util.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateConverter {
	private static Locale locale = Locale.ENGLISH;
	
	public static void setLocal(Locale local){
		locale = local;
	}
	
	public static Date getDateFromString(String dateString, String dateFormat){
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		df.setCalendar(Calendar.getInstance(locale));
		
		Date date = null;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input yields null after the trace is printed, so callers must check for
			// null.
			return null;
		}
		return date;
		
	}
	
	public static boolean isInDateFormat(String dateString, String dateFormat){
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		df.setCalendar(Calendar.getInstance(locale));
		
		try {
			df.parse(dateString);
		} catch (ParseException e) {
			// Same parse as getDateFromString, but failure becomes false and nothing is printed.
			return false;
		}
		return true;
		
	}
	
	public static String getStringFromDate(Date date, String dateFormat){
		DateFormat df = new SimpleDateFormat(dateFormat);
		df.setCalendar(Calendar.getInstance(locale));
		return df.format(date);
	}
}
