/*
 * Formats, parses and shifts java.util.Date values using fixed slash-and-colon patterns in the
 * default time zone and locale. Each method builds its own SimpleDateFormat or Calendar on every
 * call, so callers and threads share no formatter state. Every method that takes a Date or String
 * returns null for null input. The parsers also return null when the text does not match, so
 * callers check the result instead of catching exceptions.
 */
package net.zennetro.picosweet.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    /**
     * E is the abbreviated day-of-week name in the default locale; single pattern letters such as
     * H, m, M and d print without zero-padding.
     */
    private static final String YYYYMMDDHHMMSS_SEGMENT_FORMAT_STRING = "yyyy/MM/dd HH:mm:ss";
    
    private static final String YYYYMMDD_SEGMENT_FORMAT_STRING = "yyyy/MM/dd";
    
    private static final String HHMM_SEGMENT_FORMAT_STRING = "HH:mm";
    
    private static final String HM_SEGMENT_FORMAT_STRING = "H:m";
    
    private static final String MMDDE_SEGMENT_FORMAT_STRING = "MM/dd(E)";
    
    private static final String MDE_SEGMENT_FORMAT_STRING = "M/d(E)";
    
    private static final String MD_SEGMENT_FORMAT_STRING = "M/d";
    
    private static final String E_SEGMENT_FORMAT_STRING = "(E)";

    
    /**
     * Calendar.getInstance() is set to the current moment in the default zone, so the result
     * equals new Date() taken at the call.
     */
    public static Date currentDate() {
        return Calendar.getInstance().getTime();
    }
    
    public static String currentDatetimeAsyyyyMMddHHmmssWithSegment() {
        DateFormat dateFormat = new SimpleDateFormat(YYYYMMDDHHMMSS_SEGMENT_FORMAT_STRING);
        return dateFormat.format(Calendar.getInstance().getTime());
    }
    
    /**
     * A ParseException is swallowed and leaves date null. DateFormat.parse(String) starts at the
     * beginning of the text and may ignore trailing characters. The default lenient parsing rolls
     * out-of-range fields over, so month 13 becomes January of the following year.
     */
    public static Date convertToDateFromStringAsyyyyMMddHHmmssWithSegment(String string){
    	Date date = null;
    	if(string != null){
    		DateFormat dateFormat = new SimpleDateFormat(YYYYMMDDHHMMSS_SEGMENT_FORMAT_STRING);
    		try {
    			date = dateFormat.parse(string);
    		} catch (ParseException e) {
    		}
        }
    	return date;
    }
    
    /**
     * Same contract as the full parser, but the result's time of day is midnight in the default
     * zone.
     */
    public static Date convertToDateFromStringAsyyyyMMddWithSegment(String string){
    	Date date = null;
    	if(string != null){
    		DateFormat dateFormat = new SimpleDateFormat(YYYYMMDD_SEGMENT_FORMAT_STRING);
    		try {
    			date = dateFormat.parse(string);
    		} catch (ParseException e) {
    		}
    	}
    	return date;
    }
    
    /**
     * A non-null date with a four-digit year gives a 19-character string with every field
     * zero-padded; null gives null.
     */
    public static String convertToStringAsyyyyMMddHHmmssWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(YYYYMMDDHHMMSS_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
    }
    
    /**
     * Parsing alone would put the hour and minute on the epoch day, so they are copied onto a
     * Calendar set to now, with seconds and milliseconds zeroed. For example, "07:30" yields today
     * at 07:30:00.000. Because parsing is lenient, "25:10" parses as 01:10 of the next day and
     * becomes today at 01:10.
     */
    public static Date convertToDateFromStringAsHHmmWithSegment(String string) {
    	Date date = null;
        if(string != null){
        	DateFormat dateFormat = new SimpleDateFormat(HHMM_SEGMENT_FORMAT_STRING);
        	
        	Calendar sourceCal = Calendar.getInstance();
        	try{
	        	sourceCal.setTime(dateFormat.parse(string));
	        	
	        	// Apply the parsed hour and minute to today's date
	        	Calendar destCal = Calendar.getInstance();
	        	destCal.set(Calendar.HOUR_OF_DAY, sourceCal.get(Calendar.HOUR_OF_DAY));
	        	destCal.set(Calendar.MINUTE, sourceCal.get(Calendar.MINUTE));
	        	destCal.set(Calendar.SECOND, 0);
	        	destCal.set(Calendar.MILLISECOND, 0);
	        	date = destCal.getTime();
        	}catch(ParseException e){
        	}
        }
        return date;
    }
    
    public static String convertToStringAsHHmmWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(HHMM_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
     }
    
    /**
     * This is the unpadded variant: 9 hours 5 minutes prints as "9:5", while the HH:mm formatter
     * above gives "09:05".
     */
    public static String convertToStringAsHmWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(HM_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
     }
    
    public static String convertToStringAsYYYYMMDDWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
        	 DateFormat dateFormat = new SimpleDateFormat(YYYYMMDD_SEGMENT_FORMAT_STRING);
             string = dateFormat.format(date);
        }
        return string;
    }
    
    /**
     * Prints a two-digit month and day followed by the day-of-week in parentheses; the MDE variant
     * below prints the same without padding.
     */
    public static String convertToStringAsMMDDEWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(MMDDE_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
     }
    
    public static String convertToStringAsMDEWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(MDE_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
    }
    
    public static String convertToStringAsMDWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(MD_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
    }
    
    /**
     * Returns only the parenthesised day-of-week name, localised by the default locale.
     */
    public static String convertToStringAsEWithSegment(Date date){
    	String string = null;
        if(date == null){
        }else{
            DateFormat dateFormat = new SimpleDateFormat(E_SEGMENT_FORMAT_STRING);
            string = dateFormat.format(date);
        }
        return string;
    }

    /**
     * Calendar.add carries into larger fields, so adding 1 to the last day of a month lands on the
     * first day of the next month. A negative amount subtracts, and the time of day is kept.
     */
    public static Date addDate(Date date, int amount) {
    	Date _date = null;
        if(date == null){
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, amount);
            _date = calendar.getTime();
        }
        return _date;
    }
    
    /**
     * Adds whole hours and carries into the date; for example, 23:30 plus 2 gives 01:30 on the
     * next day.
     */
    public static Date addHour(Date date, int amount) {
    	Date _date = null;
        if(date == null){
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, amount);
            _date = calendar.getTime();
        }
        return _date;
    }
    
    /**
     * Uses the same carry rule in minutes: 10:59 plus 2 gives 11:01.
     */
    public static Date addMinute(Date date, int amount) {
    	Date _date = null;
        if(date == null){
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, amount);
            _date = calendar.getTime();
        }
        return _date;
    }
    
    /**
     * Zeroes seconds and milliseconds but keeps hour and minute, so 10:15:42.500 becomes
     * 10:15:00.000.
     */
    public static Date truncateSecond(Date date)
    {
        Date _date = null;
        if(date == null){
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            
            _date = calendar.getTime();
            
        }
        return _date;
    }
    
    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private DateUtil() {
    }
}
