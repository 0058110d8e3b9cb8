/*
 * Background task that reads the added package again from the package manager and inserts it into
 * the app database. It returns 1 on success and also when no app info was built. It returns 0 when
 * the package is no longer installed.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;

import java.util.ArrayList;
import java.util.List;

class InstalledAppSaveTask extends AsyncTask<String, Void, Integer> {

	private Context context;

@Override
	protected Integer doInBackground(String... params) {
		return saveInstalledApp(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	public InstalledAppSaveTask(Context context) {
		this.context = context;
	}

	/**
	 * args[0] must be the package name, and any further arguments are ignored.
	 */
	protected Integer saveInstalledApp(String... args) {
		int result = 1;
		String packageName = args[0];
		
		
		PackageManager pm = context.getPackageManager();
		AppInfo newApp = new AppInfo();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			List<PackageInfo> packages = new ArrayList<PackageInfo>();
			packages.add(pi);
			newApp = InstalledAppUtils.getInstalledLocalAppInfo(pm, packages, context, packageName);
		
			if (newApp != null) {
				AppInfoManager manager = new AppInfoManager(context);
				manager.open();
				manager.insertGameApp(newApp, true);
				manager.close();
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			result = 0;
		}

		return result;
	}

	/**
	 * Passes the result to AsyncTask's default onPostExecute, so the 1 or 0 has no further effect
	 * unless a subclass overrides this method.
	 */
	protected void handleResult(Integer result) {
		super.onPostExecute(result);
	}
}
