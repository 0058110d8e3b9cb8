/*
 * Orders AppInfo objects by getInDate, earliest first, returning -1, 1 or 0. A null date on either
 * side throws NullPointerException.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

import java.util.Comparator;
import java.util.Date;

/**
 * アプリケーションのインストール時間を比較するためのComparator
 *
 */
class InstallTimeComparator implements Comparator<AppInfo> {

	@Override
	public int compare(AppInfo object1, AppInfo object2) {

		Date date1 = object1.getInDate();
		Date date2 = object2.getInDate();

		if (date1.before(date2))
			return -1;
		else if (date1.after(date2))
			return 1;
		return 0;
	}

}
