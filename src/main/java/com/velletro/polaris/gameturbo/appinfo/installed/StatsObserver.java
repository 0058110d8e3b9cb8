/*
 * Receives the stats from the reflective size query in SizeComputeTask and writes their sum into
 * the task's totalSize. When a listener is set, it reports the size, stores it in the app
 * database, and broadcasts the change if the update succeeds. Setting done at the end ends the
 * task's polling loop for this package.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

import android.annotation.TargetApi;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

class StatsObserver extends IPackageStatsObserver.Stub {

	@Override
	@TargetApi(14)
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

		// totalSize is overwritten for each package, not added across packages: code 10 and data 5
		// give 15, and with the flag set, external sizes of 1, 2 and 3 raise it to 21.
		owner.totalSize = pStats.codeSize;
		owner.totalSize += pStats.dataSize;
		if (DeviceUtil.ICECREAMSANDWITCH_AVAILABLE) {
			owner.totalSize += pStats.externalCodeSize;
			owner.totalSize += pStats.externalDataSize;
			owner.totalSize += pStats.externalCacheSize;
		}

		if (owner.listener != null) {


			owner.listener.onSizeComputeCompleted(pStats.packageName,
					owner.totalSize);
			
			// Open database
			if (owner.infoStore == null) {
				owner.infoStore = new AppInfoManager(owner.context);
			}
			owner.infoStore.open();
			owner.infoStore.setNotifyManually(true);

			// Update db
			int result = owner.infoStore.updateAppSize(pStats.packageName, owner.totalSize);
	        owner.infoStore.close();
			
			// Notify update if success
			if (result == 1) {

				AppInfo info = owner.infoStore.getAppInfoByPackageName(pStats.packageName);
        		AppInfoManager.NotifyAppSizeChanged(owner.context, info);
			}
		}
		// Set even when no listener is attached, so the waiting loop ends without running out
		// STATS_WAIT_MS.
		owner.done = true;
	}

	final SizeComputeTask owner;

	StatsObserver(SizeComputeTask owner) {
		this.owner = owner;
	}
}
