/*
 * Deletes a package's stored app record only after the package has stayed absent through repeated
 * checks, so a package that comes back within the retry window keeps its record. The receiver
 * posts this runnable, and each run reposts itself on the receiver's handler until retries run
 * out.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import android.content.Context;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;

class DelayedAppRemover implements Runnable {

	/**
	 * Counts down from 10, and the first post waits 100 ms, so removal happens on the eleventh
	 * absent check, about 1.1 s after the broadcast.
	 */
	private int retryCount;
	private Context context;
	private String packageName;
	final GameAppInstallReceiver receiver;

	DelayedAppRemover(GameAppInstallReceiver receiver) {
		this.receiver = receiver;
		this.retryCount = 10;
	}

	Runnable prepare(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		return this;
	}

	@Override
	public void run() {
		if (context != null) {
			// If the package is found installed again, the chain ends here without removing
			// anything.
			if (InstalledAppUtils.getInstalledLocalAppInfo(context, packageName) == null) {
				// remove occurs only when retry check is failed.
				if (retryCount > 0) {
					retryCount--;
					receiver.handler.postDelayed(this, 100);
				}
				else {
					AppInfoManager manager = new AppInfoManager(context);
					manager.open();
					AppInfo appToRemove = manager.getAppInfoByPackageName(packageName);
					manager.close();
					if (appToRemove != null) {
						AppInfoManager2 manager2 = new AppInfoManager2(context);
						manager2.removeAppInfo(packageName);
					}
				}
			}
		}
	}
}
