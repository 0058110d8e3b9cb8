/*
 * Tracks the last calendar day a check ran, stored in config as a yyyyMMdd integer. isNewDay and
 * the static IsNewDay compare today's number with it, and setTodayChecked stores today. The
 * constructor seeds 0 when the key is unset and Reset writes 0, so the next check after either
 * reports a new day.
 */
package com.velletro.polaris.gameturbo.common;

import android.app.Application;
import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

import java.util.Calendar;

public class DailyChecker {

	private static final ConfigKey dayKey = ConfigKey.CONF_INT_CHEKCEDDAY;

	Context context;

	public DailyChecker(Context context) {
		super();
		this.context = context;

		// While nothing is stored, the day is stored as 0, so the next isNewDay returns true.
		if (ConfigHelper.isUninitialized(context, dayKey)) {
			ConfigHelper.setConfigInteger(this.context, dayKey, 0);
		}
	}

	public void setTodayChecked() {
		final int today = currentDate();

		ConfigHelper.setConfigInteger(context, dayKey, today);
	}

	// Today's date encoded as yyyyMMdd
	private int currentDate() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Month (after the +1) and day both stay below 100, so their digits never overlap the
		// year's and a plain greater-than in isNewDay follows calendar order.
		return (year * 10000) + (month * 100) + day;
	}

	public static void Reset(Application app) {
		ConfigHelper.setConfigInteger(app, dayKey, 0);
	}

	public static boolean IsNewDay(Application app) {
		int lastday = ConfigHelper.getConfigInteger(app, dayKey, 0);

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		int today = (year * 10000) + (month * 100) + day;

		return (today > lastday);
	}

	public boolean isNewDay() {

		final int lastday = ConfigHelper.getConfigInteger(context, dayKey, 0);
		final int today = currentDate();

		return (today > lastday);
	}
}
