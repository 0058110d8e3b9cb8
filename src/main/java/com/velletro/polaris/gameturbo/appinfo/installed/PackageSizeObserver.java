/*
 * Receives the size callback started by InstalledAppUtils.returnPackageSize and stores the sum of
 * code and data sizes in its static fields. The external code, data and cache sizes are added only
 * when DeviceUtil.ICECREAMSANDWITCH_AVAILABLE.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

import android.annotation.TargetApi;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.velletro.polaris.gameturbo.util.DeviceUtil;

class PackageSizeObserver extends IPackageStatsObserver.Stub {

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean result) {
		InstalledAppUtils.packageSize = 0;

		InstalledAppUtils.packageSize += pStats.codeSize;
		InstalledAppUtils.packageSize += pStats.dataSize;
		if (DeviceUtil.ICECREAMSANDWITCH_AVAILABLE) {

			InstalledAppUtils.packageSize += pStats.externalCodeSize;
			InstalledAppUtils.packageSize += pStats.externalDataSize;
			InstalledAppUtils.packageSize += pStats.externalCacheSize;
		}
		// Set last, so the polling loop sees the flag only after the total is complete.
		InstalledAppUtils.sizeReady = true;
	}

}
