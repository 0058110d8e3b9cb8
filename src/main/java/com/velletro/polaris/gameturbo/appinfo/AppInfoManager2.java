/*
 * Keeps the stored game-app list in step with the packages installed on the device. hasRemovedApp
 * and hasNewApp read the stored list through one AppInfoManager and compare it with
 * PackageManager's installed packages. Stale entries are removed through removeAppInfo, which
 * deletes the row, deletes the matching shortcut and sends a local broadcast. New packages are
 * inserted through a separate AppInfoManager. Each database access is bracketed by open or
 * openReadOnly and close on the same helper.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.shortcut.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

public class AppInfoManager2 {

	private AppInfoManager dbHelper;

	public AppInfoManager2(Context context) {
		dbHelper = new AppInfoManager(context);
	}

	/**
	 * Reads the row before deleting it, because the app name and package name are still needed for
	 * the shortcut after the row is gone. The shortcut deletion and broadcast run only when
	 * exactly one row was removed.
	 */
	public void removeAppInfo(String packageName) {
		dbHelper.open();
		AppInfo appInfo = dbHelper.getAppInfoByPackageName(packageName);
		int rows = dbHelper.removeAppInfoByPackageName(packageName);
		dbHelper.close();

		if (rows == 1) {
			String title = appInfo.getAppName();
			String pkgName = appInfo.getPackageName();

			// Creates the shortcut manager singleton from the helper's context if no instance
			// exists yet, so DeleteShortcut always has an instance to call.
			if (ShortcutManager.getInstance() == null) {
				ShortcutManager.createInstance(dbHelper.getContext());
			}

			ShortcutManager.getInstance().DeleteShortcut(title, pkgName);

			boolean isActivity = dbHelper.getContext() instanceof Activity;

			// Listeners of the app-info update action receive the removed package name as the
			// "packageName" extra.
			Intent intent = new Intent(AppInfoManager.LOCAL_BROADCAST_FILTER_APPINFO_UPDATE);
			intent.putExtra("packageName", packageName);
			LocalBroadcastManager.getInstance(dbHelper.getContext()).sendBroadcast(intent);
		}
	}

	public void updateRemoved() {
		hasRemovedApp(true);
	}

	public boolean hasRemovedApp() {
		return hasRemovedApp(false);
	}

	/**
	 * With update false, returns true at the first stored package that is not installed and
	 * changes nothing. With update true, it removes every such package and reports whether any was
	 * removed. For example, stored {a, b} and installed {a} gives true in both modes, and only
	 * update true deletes b. Each stored app is a linear scan of the installed list.
	 */
	public boolean hasRemovedApp(boolean update) {
		dbHelper.openReadOnly();
		List<AppInfo> appInfoList = dbHelper.getGameAppList();
		dbHelper.close();

		PackageManager pkgMgr = dbHelper.getContext().getPackageManager();
		final List<PackageInfo> packageInfo = pkgMgr.getInstalledPackages(PackageManager.GET_META_DATA);
		if (appInfoList != null) {
			boolean hasRemove = false;
			for (AppInfo appInfo : appInfoList) {
				String packageName = appInfo.getPackageName();
				boolean isInstalled = false;
				for (PackageInfo pkgInfo : packageInfo) {
					if (pkgInfo.packageName.equals(packageName)) {
						isInstalled = true;
						break;
					}
				}

				if (!isInstalled) {
					if (update) {
						removeAppInfo(packageName);
						hasRemove = true;
					} else {
						return true;
					}
				}
			}

			return hasRemove;
		}

		return false;
	}

	/**
	 * Returns false when there is no context or the stored list is empty. Otherwise each installed
	 * package missing from the stored names is looked up; non-null results are inserted, and the
	 * result becomes true even when the lookup returned null.
	 */
	public boolean hasNewApp() {
		Context context = dbHelper != null ? dbHelper.getContext() : null;
		boolean hasNewright = false;
		if (context != null) {
			dbHelper.openReadOnly();
			List<AppInfo> appInfoList = dbHelper.getGameAppList();
			dbHelper.close();

			if (appInfoList == null || appInfoList.size() <= 0) {
				return false;
			}

			// Collects the stored package names so each installed package can be checked with
			// contains.
			List<String> nameList = new ArrayList<String>();
			for (AppInfo appInfo : appInfoList) {
				nameList.add(appInfo.getPackageName());
			}

			PackageManager pkgMgr = context.getPackageManager();
			final List<PackageInfo> packageInfo = pkgMgr.getInstalledPackages(PackageManager.GET_META_DATA);
			if (appInfoList != null) {

				for (PackageInfo pkgInfo : packageInfo) {
					if (!nameList.contains(pkgInfo.packageName)) {
						AppInfo appInfo = InstalledAppUtils.getInstalledLocalAppInfo(pkgMgr, packageInfo, context,
								pkgInfo.packageName);
						if (appInfo != null) {
							AppInfoManager appInfoMgr = new AppInfoManager(context);
							appInfoMgr.open();
							appInfoMgr.insertGameApp(appInfo, true);
							appInfoMgr.close();
						}
						hasNewright = true;
					}
				}
			}

		}

		return hasNewright;
	}
}
