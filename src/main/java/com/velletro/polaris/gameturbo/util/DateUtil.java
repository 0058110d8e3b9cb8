/*
 * Formats timestamps and builds relative elapsed-time labels from localized strings, using fixed
 * unit lengths rather than calendar arithmetic. printRunDate produces the label and calculateDelay
 * says how long that label stays correct, so a caller can show one and schedule its refresh with
 * the other.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.res.Resources;

import com.velletro.polaris.gameturbo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
	
	public static final long sASecondMillis = 1000; // Second
	public static final long sAMinMillis = sASecondMillis * 60;
	public static final long sAnHourMillis = sAMinMillis * 60;
	public static final long sAdayMillis = sAnHourMillis * 24;
	/**
	 * Fixed 30-day month, so sAYearMillis is 360 days rather than a calendar year.
	 */
	public static final long sAMonthMillis = sAdayMillis * 30;
	public static final long sAYearMillis = sAMonthMillis * 12;
	private static String dayLabel;
	private static String hourLabel;
	private static String monthLabel;
	private static String minLabel;
	private static String todayDateCache;

	public static String getDate(long jssTime) {
		// SimpleDateFormat.format accepts a Number as epoch milliseconds and formats in the
		// default time zone. A new formatter per call means no SimpleDateFormat, which is not
		// thread-safe, is shared.
		return new SimpleDateFormat("yyyy.MM.dd").format(jssTime);
	}

    public static String getTime(long jssTime) {
        return new SimpleDateFormat("HH:mm:ss").format(jssTime);
    }
	
	 public static String getDate(Date date) {
	        return new SimpleDateFormat("yyyy.MM.dd").format(date);
	    }

	public static int compareToToday(String day){
		
		// Stripping dashes turns a yyyy-MM-dd string into the same yyyyMMdd number that
		// getTodayDate builds; any other non-digit text throws NumberFormatException.
		int date = Integer.valueOf(day.replaceAll("-", ""));
		
		return compareToToday(date);
	}

	public static int compareToToday(int date){
		// Positive means after today, zero today, negative before. The size is a digit difference,
		// not a day count: day 28 of month 2 against day 1 of month 3 in one year differs by 73.
		return (int)((long)date - (long)getTodayDate());
	}
	
	private static int getTodayDate(){
		Calendar cal = Calendar.getInstance();
		
		// Calendar.MONTH is zero-based, hence the +1; year, month and day are packed into one
		// yyyyMMdd number.
		int today = (cal.get(Calendar.YEAR)*10000) + ((cal.get(Calendar.MONTH)+1)*100);
		today = today + cal.get(Calendar.DATE);
		return today;
	}

	public static String printRunDate(long lastRunTime, Resources resource){

		// The labels are read once per process on the first call and kept in static fields, so
		// later calls ignore the Resources passed in.
		if ( todayDateCache == null) {
			todayDateCache = resource.getString(R.string.appinfo_rundate_before_post);
			dayLabel = resource.getString(R.string.appinfo_rundate_before_day);
			hourLabel = resource.getString(R.string.appinfo_rundate_before_hour);
			minLabel = resource.getString(R.string.appinfo_rundate_before_min);
			monthLabel = resource.getString(R.string.appinfo_rundate_before_month);
		}

		String convertDate = "?";
		// A non-positive lastRunTime means no recorded run and gives "?".
		if (lastRunTime > 0) {

			long currenttime = System.currentTimeMillis();

			// The elapsed time takes the largest unit it has reached and is truncated: 150,000 ms
			// gives 2 with the minute label. At 360 days or more the absolute date is shown
			// instead.
			if ( sAMinMillis > (currenttime - lastRunTime) ) {
				convertDate = "0" + minLabel + " " + todayDateCache;
			} else if ( sAnHourMillis > (currenttime - lastRunTime) ) {
				convertDate = String.valueOf((currenttime - lastRunTime) / sAMinMillis) + minLabel + " " + todayDateCache;
			} else if ( sAdayMillis > (currenttime - lastRunTime) ) {
				convertDate = String.valueOf((currenttime - lastRunTime) / sAnHourMillis) + hourLabel + " " + todayDateCache;
			} else if ( sAMonthMillis > (currenttime - lastRunTime) ) {
				convertDate = String.valueOf((currenttime - lastRunTime) / sAdayMillis) + dayLabel + " " + todayDateCache;
			} else if ( sAYearMillis > (currenttime - lastRunTime) ) {
				convertDate = String.valueOf((currenttime - lastRunTime) / sAMonthMillis) + monthLabel + " " + todayDateCache;
			} else {
				convertDate = getDate(lastRunTime);
			}
		}
		return convertDate;
	}

    // 정확한 시간대에 라벨이 업데이트 되도록 다음 갱신까지의 delay 를 계산
    public static long calculateDelay(long lastRunTime) {
        long result = -1;
        long currenttime = System.currentTimeMillis();

        // Time until the number shown by printRunDate changes: 150,000 ms elapsed gives 60,000 -
        // 30,000 = 30,000 ms. Under one minute it waits for the first full minute.
        if ( sAMinMillis > (currenttime - lastRunTime) ) {
            result = sAMinMillis - (currenttime - lastRunTime);
        } else if ( sAnHourMillis > (currenttime - lastRunTime) ) {
            result = sAMinMillis - ((currenttime - lastRunTime) % sAMinMillis);
        } else if ( sAdayMillis > (currenttime - lastRunTime) ) {
            result = sAnHourMillis - ((currenttime - lastRunTime) % sAnHourMillis);
        } else if ( sAMonthMillis > (currenttime - lastRunTime) ) {
            result = sAdayMillis - ((currenttime - lastRunTime) % sAdayMillis);
        } else if ( sAYearMillis > (currenttime - lastRunTime) ) {
            result = sAMonthMillis - ((currenttime - lastRunTime) % sAMonthMillis);
        } else {
            // -1 once the label has become an absolute date, which no longer changes.
            result = -1;
        }

        return result;
    }
}
