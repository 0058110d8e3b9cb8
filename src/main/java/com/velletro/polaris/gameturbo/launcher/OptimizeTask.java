/*
 * Background step of a game launch: it applies the app's custom device settings, kills background
 * processes that are not spared, and measures how much memory that freed. runOptimize reads
 * available memory before and after the kill loop and returns the freed share of total memory in
 * percent, while freedMemory and processCount keep the raw numbers for onPostExecute.
 * onPostExecute passes those numbers and the RunRecord to OptimizingToastTask, which shows the
 * result and, for another app, starts it. When the target is this app itself, onPostExecute also
 * reports a one-touch optimisation.
 */
package com.velletro.polaris.gameturbo.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.entity.RunRecord;
import com.velletro.polaris.gameturbo.util.DeviceSettings;
import com.velletro.polaris.gameturbo.util.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class OptimizeTask extends AsyncTask<RunRecord, Integer, Long> {

	private Context context = null;
	private ArrayList<String> protectedPackages = null;
	private PackageManager pm;
	private List<PackageInfo> installedPackages;
	RunRecord runInfo;
	/**
	 * Megabytes of available memory gained by the kill loop; this stays 0 when total memory could
	 * not be read.
	 */
	private Long freedMemory = 0L;
	/**
	 * Number of running processes seen before the kill loop; OptimizingToastTask subtracts the
	 * later count from it.
	 */
	private int processCount = 0;

	public OptimizeTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Long doInBackground(RunRecord... params) {
		return runOptimize(params);
	}

	protected Long runOptimize(RunRecord... params) {
		// The protected list is loaded once per run, and isProtected checks it for each process.
		protectedPackages = loadProtectedPackages();
		String packagename = "";
		runInfo = params[0];
		packagename = runInfo.getRunPackagename();
		
		AppInfoManager mgr = new AppInfoManager(context);
		mgr.open();
		AppInfo appInfo = mgr.getAppInfoByPackageName(packagename);
		mgr.close();
		
		if (appInfo != null) {
			int settingId = (int)appInfo.getCustomSettingId();
			
			// Custom settings are applied only for a positive setting id that has a stored option;
			// id 0 means no custom setting.
			if (settingId > 0) {
				AppSettingDao dao = new AppSettingDao(context);
				dao.open();
				CustomSettingVo option = dao.getSettingOption(settingId);
				dao.close();
				if (option != null) {
					if (applyCustomSetting(option) == 1) {
						// applied
					}
				}
			}
		}
		
		ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		String pkg_name = this.context.getPackageName();
		RunningAppProcessInfo rapi = null;
		MemoryInfo memoryinfo_before = new MemoryInfo();
		MemoryInfo memoryinfo_after = new MemoryInfo();
		String usageStr = "";
		String processName = "";
		am.getMemoryInfo(memoryinfo_before);

		long availableMegs = 0;
		long totalMegs = 0;
		long memUsage = 0;
		long availableBytes = 0;
		long totalBytes = 0;
		// /proc/meminfo gives MemTotal in kilobytes, so dividing by 1024 gives megabytes. A read
		// failure returns -1, which divides to 0 and makes memUsage 0.
		totalBytes = readTotalMemory();
		totalMegs = totalBytes / 1024;
		availableBytes = memoryinfo_before.availMem;
		// availMem is in bytes, and 1048576 bytes make one megabyte.
		availableMegs = availableBytes / 1048576;

		// The package that handles the home intent is the current home screen, and the loop below
		// spares it.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		final String launcher = res.activityInfo.packageName;
		Logger.d("match launcher package : " + launcher);

		processCount = pids.size();
		// A process is killed only if it is none of these: this app, the game being launched, a
		// protected package, the home screen or a system package. Names are compared exactly, so a
		// process whose name differs from its package name, such as one with a ':' suffix, matches
		// none of these checks.
		for (RunningAppProcessInfo i : pids) {
			
			boolean protectedOrSystem = false;
			rapi = i;

			processName = rapi.processName;
			usageStr = processName;
			Logger.d("DEBUG", usageStr);

			if (processName.equals(pkg_name)) {
				protectedOrSystem = true;
			}

			if (processName.equals(packagename)) {
				protectedOrSystem = true;
			}

			if (isProtected(processName)) {
				protectedOrSystem = true;
			}
			
			if (processName.equals(launcher)) {
				protectedOrSystem = true;
			}
			
			if (isSystemPackage(processName)) {
				protectedOrSystem = true;
			}

			if (!protectedOrSystem) {
				am.killBackgroundProcesses(rapi.processName);
			}
		}

		am.getMemoryInfo(memoryinfo_after);
		availableBytes = memoryinfo_after.availMem;
		long availableMegsAfter = availableBytes / 1048576;
		// Example: 500 MB free before and 620 MB after, with 2000 MB total, gives freed 120 and
		// 120 * 100 / 2000 = 6, which is raised to 10. A negative gain is also raised to 10.
		if (totalMegs > 0) {
			// freed memory as a percentage of total memory, at least 10
			memUsage = freedMemory = availableMegsAfter - availableMegs;
			memUsage = memUsage * 100 / totalMegs;
			if (memUsage < 10) {
				memUsage = 10;
			}
		} else {
			memUsage = 0;
		}

		return Long.valueOf(memUsage);
	}
	
	/**
	 * Looks up the process name among the installed packages, which are fetched once and cached on
	 * first use. No matching package, or a match on this app's own package, gives false.
	 */
	private boolean isSystemPackage(String processName) {
		boolean ret = false;
		if (pm == null) {
			pm = context.getPackageManager();
			installedPackages = pm.getInstalledPackages(0x80);
		}
		
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo pi = installedPackages.get(i);
			
			if (pi.packageName.equals(context.getPackageName())) {
				continue;
			}
			if (pi.packageName.equals(processName)) {
				ret = com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils.isSystemPackage(pi);
				break;
			}
		}
		
		return ret;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Long result) {
		// runInfo is assigned in runOptimize, so nothing is shown or reported if that step never
		// set it.
		if (runInfo != null) {
			// Mode 0 makes OptimizingToastTask start the target app; the process count and the
			// freed megabytes become its count and label texts.
			OptimizingToastTask task = new OptimizingToastTask(this.context, String.valueOf(processCount),
					String.valueOf(freedMemory), 0, runInfo); 
			task.execute();

			if (runInfo.getRunPackagename().equals(this.context.getPackageName())) {
				if (context instanceof Activity) {
					new EventReporter(((Activity)context).getApplication()).sendOneTouchOptimizing(result.intValue());
				} else if (context instanceof Service) {
					new EventReporter(((Service)context).getApplication()).sendOneTouchOptimizing(result.intValue());
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled(Long result) {
		super.onCancelled(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Reads the protected package names from the app database, opening and closing the manager
	 * around the single query.
	 */
	private ArrayList<String> loadProtectedPackages() {
		ArrayList<String> packages = new ArrayList<String>();

		AppInfoManager mgr = new AppInfoManager(context);
		mgr.open();
		packages = mgr.getProtecedAppPackageNames();
		mgr.close();

		return packages;
	}

	private boolean isProtected(String packageName) {
		boolean ret = false;
		if (protectedPackages != null) {
			for (int i = 0; i < protectedPackages.size(); i++) {
				if (protectedPackages.get(i).equals(packageName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * A null setting leaves that device setting unchanged. Modes 0 to 3 are passed on and any
	 * other mode is skipped. The method always returns 1.
	 */
	private int applyCustomSetting(CustomSettingVo settingVo) {
		Boolean cellular = settingVo.isCellular();
		Boolean bluetooth = settingVo.isBluetooth();
		Boolean light = settingVo.isIllumination();
		Boolean rotation = settingVo.isRotation();
		Boolean sync = settingVo.isSynchronization();
		int mode = settingVo.getMode();

		DeviceSettings devSettings = new DeviceSettings();
		
		if (cellular != null) {
			if (cellular) {
				devSettings.setNetworkData(context, true);
			} else if (!cellular) {
				devSettings.setNetworkData(context, false);
			} 
		}

		if (bluetooth != null) {
			if (bluetooth) {
				devSettings.setBluetooth(context, true);
			} else {
				devSettings.setBluetooth(context, false);
			}
		}

		if (light != null) {
			if (light) {
				devSettings.setIllumination(context, true);
			} else if (!light) {
				devSettings.setIllumination(context, false);
			} 
		}

		if (rotation != null) {
			if (rotation) {
				devSettings.setAutoRotation(context, true);
			} else if (!rotation) {
				devSettings.setAutoRotation(context, false);
			}
		}

		if (sync != null) {
			if (sync) {
				devSettings.setSync(true);
			} else if (!sync) {
				devSettings.setSync(false);
			}
		}
		
		switch (mode) {
		case 0:
			devSettings.setMode(context, 0);
			break;
			
		case 1:
			devSettings.setMode(context, 1);
			break;
			
		case 2:
			devSettings.setMode(context, 2);
			break;
			
		case 3:
			devSettings.setMode(context, 3);
			break;
		}
		return 1;
	}

	/**
	 * Parses the first line of /proc/meminfo, MemTotal. For example, "MemTotal:  2048000 kB"
	 * splits into "MemTotal:", "2048000" and "kB", giving 2048000. It returns -1 if no value could
	 * be read.
	 */
	protected long readTotalMemory() {
		RandomAccessFile reader = null;
		String load = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();
			String[] value = load.trim().split("[ ]+");
			load = value[1];
		} catch (IOException ex) {
		} finally {
			try {
				reader.close();
			} catch (IOException ex) {
			}
		}
		return load == null ? -1 : Long.valueOf(load);
	}
}
