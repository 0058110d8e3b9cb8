/*
 * Reads the package manager's installed-package list to build AppInfo lists, package-name lists
 * and single entries. Depending on the method, it leaves out this app, system packages, packages
 * that request a permission containing "com.sec.knox.containeragent", and games already stored
 * through AppInfoManager. It also turns icons into bitmaps and writes them as PNG files. For
 * removal, a package that is an active device admin first goes to the settings admin screen under
 * DPM_REQUEST_CODE, and its name is kept in TempPkgConfig so onResultRemoveRequest can start the
 * uninstall screen after that screen returns cancelled. returnPackageSize asks for sizes through
 * reflection and polls the static packageSize and sizeReady fields that PackageSizeObserver fills
 * in.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 利用可能な全てのアプリ情報を扱うUtilityクラス
 *
 * 端末内に存在する全てのアプリを扱うためのこメソッドが定義してあるクラス
 */
public class InstalledAppUtils {
	static final String TAG = "FGM." + InstalledAppUtils.class.getSimpleName();

	/**
	 * Request codes passed to startActivityForResult so the caller's onActivityResult can route
	 * results to onResultRemoveRequest; REMOVE_REQUEST_CODE is one above, 932.
	 */
	public final static int DPM_REQUEST_CODE = 931;
	public final static int REMOVE_REQUEST_CODE = DPM_REQUEST_CODE + 1;

	/**
	 * アプリ情報をインストール日時で昇順にソートする
	 */
	public static final Comparator<AppInfo> sSortByTime = new InstallTimeComparator();

	// ファイルサイズを取得
	public static long getFileSizeToLong(ApplicationInfo ai) {
		// Size in bytes of the APK at sourceDir; File.length returns 0 when the file is missing or
		// unreadable.
		File file = new File(ai.sourceDir);
		// long byte to long
		return file.length();
	}

	/**
	 * The APK file's last-modified time, in milliseconds since the epoch, is used as the install
	 * time; a missing file gives 0, which sorts before every real time.
	 */
	public static long getInstalledTimeToLong(ApplicationInfo ai) {
		File file = new File(ai.sourceDir);

		return file.lastModified();

	}

	/**
	 * Builds an AppInfo for each installed package except this app, system packages and
	 * container-agent packages, in package-manager order and unsorted.
	 */
	public static ArrayList<AppInfo> getInstalledLocalAppInfoList(Context context) {

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		int size = list.size();
		ArrayList<AppInfo> installedAppList = new ArrayList<AppInfo>(size);

		// Heap total is sampled before the loop. While growth since then stays under 16 MB (16 *
		// 1024 * 1024 = 16777216 bytes), each icon is loaded and handed to setIconDrawable; beyond
		// that, getIconFileCache supplies the icon path instead.
		long runtimeMem = Runtime.getRuntime().totalMemory();
		long runtimeMemInitNum = 16 * 1024 * 1024; //16MByte

		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) list.get(i);

			/* 自分自身は除外する */
			if (info.packageName.equals(context.getPackageName())) {
				continue;
			}

			if (!isSystemPackage(info)) {
				// SAMSUNG CONTAINERAGENTは除外する。
				boolean permission = checkPermission(context, info.packageName);

				// checkPermission returns true for packages requesting the container-agent
				// permission, so only packages where it is false are listed.
				if(!permission) {

					ApplicationInfo item = info.applicationInfo;

					AppInfo appInfo = new AppInfo();
					appInfo.setInDate(getInstalledTimeToLong(item));
					appInfo.setPackageName(info.packageName);
					// The byte count is narrowed to int, so a size above Integer.MAX_VALUE bytes
					// does not keep its value.
					appInfo.setStoredMemory((int) getFileSizeToLong(item));
					appInfo.setAppName(packageManager.getApplicationLabel(info.applicationInfo).toString());
					appInfo.setIconPath(((Runtime.getRuntime().totalMemory() - runtimeMem) < runtimeMemInitNum)
							? appInfo.setIconDrawable(context, item.loadIcon(packageManager))
							: appInfo.getIconFileCache(context));
					// This branch runs only for non-system packages, so the flag stored here is
					// false.
					appInfo.setSystemApp(isSystemPackage(info));
					appInfo.setVersionName(info.versionName);

					installedAppList.add(appInfo);
				}
			}

		}
		return installedAppList;
	}

	/**
	 * Wraps every installed package name except this app's in a PackageRecord, system packages
	 * included; only the package name is set on each record.
	 */
	public static ArrayList<PackageRecord> getInstalledPackageNameList(Context context) {

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		int size = list.size();
		ArrayList<PackageRecord> installedPackageNameList = new ArrayList<PackageRecord>(size);
		ArrayList<String> installedAppList = new ArrayList<String>();

		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) list.get(i);

			if(!info.packageName.equals(context.getPackageName())) {
				// インストールしたアプリのパッケージ名を取得
				PackageRecord packageRecord = new PackageRecord();
			    packageRecord.setPackagename(info.packageName);
			    installedPackageNameList.add(packageRecord);
			}
		}

		return installedPackageNameList;
	}

	/**
	 * Returns the names from list that are installed, ordered by APK modification time ascending.
	 * Names that are not installed are dropped, and each installed package appears at most once
	 * even if list repeats it. For example, list {b, a, x}, with a older than b and x not
	 * installed, gives [a, b].
	 */
	public static List<String> getSortedPackageNameList(Context context, List<String> list) {

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> infoList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		int size = infoList.size();
		ArrayList<String> installedAppList = new ArrayList<String>(size);
		ArrayList<AppInfo> installedAppInfoList = new ArrayList<AppInfo>();

		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) infoList.get(i);

			/* 指定されたパッケージ名と一致する場合のみ */
			if (list.contains(info.packageName)) {
				ApplicationInfo item = info.applicationInfo;

				AppInfo appInfo = new AppInfo();
				appInfo.setInDate(getInstalledTimeToLong(item));
				appInfo.setPackageName(info.packageName);
				installedAppInfoList.add(appInfo);
			}
		}

		// Collections.sort is stable, so packages with equal times keep the package manager's
		// order.
		Collections.sort(installedAppInfoList, sSortByTime);

		for(AppInfo app : installedAppInfoList) {
			installedAppList.add(app.getPackageName());
		}

		return installedAppList;
	}

	/**
	 * Looks up packageName, never matching this app's own package, and passes its freshly loaded
	 * icon to AppInfo.setIconDrawable.
	 */
	public static ArrayList<AppInfo> loadIconNotCompleted(Context context, String packageName) {

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		int size = list.size();
		ArrayList<AppInfo> installedAppList = new ArrayList<AppInfo>(size);

		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) list.get(i);

			if (info.packageName.equals(context.getPackageName())) {
				continue;
			}

			if (info.packageName.equals(packageName)) {
				ApplicationInfo item = info.applicationInfo;

				AppInfo appInfo = new AppInfo();
				appInfo.setInDate(getInstalledTimeToLong(item));
				appInfo.setPackageName(info.packageName);
				appInfo.setStoredMemory((int) getFileSizeToLong(item));
				appInfo.setAppName(packageManager.getApplicationLabel(info.applicationInfo).toString());
				appInfo.setIconDrawable(context, item.loadIcon(packageManager));

			}

		}
		return installedAppList;
	}

	/**
	 * Fetches the full installed list and delegates, so each call queries the package manager
	 * once.
	 */
	public static AppInfo getInstalledLocalAppInfo(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		return getInstalledLocalAppInfo(packageManager, list, context, packageName);
	}

	/**
	 * Takes a list that has already been fetched, so callers looking up several packages can reuse
	 * one query. Returns the first match, or null when packageName is absent or is this app's own
	 * name.
	 */
	public static AppInfo getInstalledLocalAppInfo(PackageManager packageManager,
			List<PackageInfo> list,
			Context context,
			String packageName) {

		int size = list.size();
		ArrayList<AppInfo> installedAppList = new ArrayList<AppInfo>(size);

		for (int i = 0; i < size; i++) {
			PackageInfo info = (PackageInfo) list.get(i);

			if (info.packageName.equals(context.getPackageName())) {
				continue;
			}

			if (info.packageName.equals(packageName)) {
				ApplicationInfo item = info.applicationInfo;

				AppInfo appInfo = new AppInfo();
				appInfo.setInDate(getInstalledTimeToLong(item));
				appInfo.setPackageName(info.packageName);
				// returnPackageSize can block for about 165 ms and returns -1 when no size
				// arrives, so stored memory may be -1.
				appInfo.setStoredMemory((int) returnPackageSize(packageManager,info.packageName));
				appInfo.setAppName(packageManager.getApplicationLabel(info.applicationInfo).toString());

				Drawable icon = item.loadIcon(packageManager);

				appInfo.setIconDrawable(context, icon);
				// The value setIconDrawable returns is kept as the icon path, as in
				// getInstalledLocalAppInfoList.
				appInfo.setIconPath(appInfo.setIconDrawable(context, icon));

				appInfo.setSystemApp(isSystemPackage(info));
				appInfo.setVersionName(info.versionName);

				return appInfo;
			}

		}
		return null;
	}

	/**
	 * Counts every installed package, this app and system packages included, unlike the
	 * list-building methods.
	 */
	public static int getInstalledLocalAppCount(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		return list.size();
	}

	/**
	 * 自分自身、システムアプリ、SAMSUNG CONTAINERAGENT、
	 * 追加済みのゲームアプリを除いたアプリ一覧を取得する。
	 *
	 * @param context
	 * @return List<AppInfo>
	 */
	public static ArrayList<AppInfo> getInstalledLocalAppInfoListNotAdd(Context context) {

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		int size = list.size();
		ArrayList<AppInfo> installedAppList = new ArrayList<AppInfo>(size);

		long runtimeMem = Runtime.getRuntime().totalMemory();

		// The stored game list is read once, with the manager opened and closed around that single
		// query. It is then indexed by package name so each installed package is checked with one
		// map lookup.
		AppInfoManager mAppInfoMgr = new AppInfoManager(context);
		mAppInfoMgr.open();
		ArrayList<AppInfo> mAllGameAppList = mAppInfoMgr.getGameAppList();
		mAppInfoMgr.close();

		HashMap<String, AppInfo> mAddedGamePkgMap = null;
		// A null game list leaves the map null, and then no package is excluded as already added.
		if (mAllGameAppList != null) {
			mAddedGamePkgMap = new HashMap<String, AppInfo>();

			for (AppInfo info : mAllGameAppList) {
				mAddedGamePkgMap.put(info.getPackageName(), info);
			}
		}
		for (int i = 0; i < size; i++) {
			PackageInfo info = list.get(i);
			
			/* 自分自身は除外する */
			if (info.packageName.equals(context.getPackageName())) {
				continue;
			}
			
			// 端末内アプリを除外する
			if (isSystemPackage(info)) {
				continue;
			}

			// SAMSUNG CONTAINERAGENTは除外する。
			boolean permission = checkPermission(context, info.packageName);
			if (permission) {
				continue;
			}

			// すでに追加されているものはリストから除外する
			if (mAddedGamePkgMap != null && mAddedGamePkgMap.get(info.packageName) != null) {
				continue;
			}

			// Only package name, label and install time are filled in; size, icon and version are
			// not set here.
			ApplicationInfo item = info.applicationInfo;
			AppInfo appInfo = new AppInfo();
			appInfo.setPackageName(info.packageName);
			appInfo.setAppName(packageManager.getApplicationLabel(info.applicationInfo).toString());
			appInfo.setInDate(getInstalledTimeToLong(item));
			installedAppList.add(appInfo);
		}
		return installedAppList;
	}

	/**
	 * 端末内(System)アプリ判定用関数
	 *
	 * @param pi
	 * @return boolean true/false
	 */
	public static boolean isSystemPackage(PackageInfo pi) {
		// Tests only the FLAG_SYSTEM bit of the package's application flags.
		return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * SAMSUNG CONTAINERAGENTは除外する。
	 * @param context
	 * @param Packagename
	 * @return boolean SAMSUNG CONTAINERAGENT => true
	 */
	public static boolean checkPermission(Context context, String Packagename){
	    StringBuffer sb = new StringBuffer();
	    PackageManager pm = context.getPackageManager();
	    PackageInfo inspectedPkg;
	    boolean hasContainerAgentPermission = false;

	    try {
	        // A package that cannot be found, for example one removed after the list was read,
	        // ends in the empty catch and counts as not requesting the permission.
	        inspectedPkg = pm.getPackageInfo(Packagename, PackageManager.GET_PERMISSIONS);
	        sb.append(inspectedPkg.packageName + "*:\n");

	        String[] rPermissions = inspectedPkg.requestedPermissions;
	        if( rPermissions != null ) {
	            for( int i = 0; i < rPermissions.length; i++ ){
	                // This is a substring test on each requested permission name, and the first
	                // hit ends the scan.
	                if (rPermissions[i].contains("com.sec.knox.containeragent")) {
	                    hasContainerAgentPermission = true;
	                    break;
	                }
	            }
	        }

	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return hasContainerAgentPermission;
	}

	public static Drawable getIcon(Context context, String packageName)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationIcon(packageName);
	}

	public static Bitmap getIconBitmap(Context context, String packageName)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		Drawable icon = pm.getApplicationIcon(packageName);

		return drawableToBitmap(icon);
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Any other drawable is painted into a new ARGB_8888
	 * bitmap of its intrinsic size; a drawable with no intrinsic size reports -1, and createBitmap
	 * rejects that.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before draw, because a drawable only paints inside its bounds and
			// a new one's bounds are empty.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	@SuppressWarnings("unused")
	public static void saveBitmapToFileCache(BitmapDrawable bm, String path) {
		saveBitmapToFileCache(bm.getBitmap(), path);
	}

	/**
	 * Writes the bitmap as PNG to strFilePath and returns whether compress succeeded. The quality
	 * value 100 has no effect for lossless PNG. Any exception, such as a missing parent directory,
	 * gives false.
	 */
	@TargetApi(12)
	public static boolean saveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

		boolean isSaveOk = false;

		File fileCacheItem = new File(strFilePath);

		OutputStream out = null;

		try {
			// createNewFile does nothing if the file already exists; FileOutputStream then
			// truncates it, so an old cache file is overwritten.
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);

			if (DeviceUtil.HONEYCOME_MR1_AVAILABLE) {
			}

			isSaveOk = bitmap.compress(Bitmap
					.CompressFormat.PNG, 100, out);

		} catch (Exception e) {
			isSaveOk = false;
		} finally {
			// The stream is closed on every path, and a failure while closing is ignored without
			// changing the result.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {

				}
			}
		}
		return isSaveOk;
	}

	/**
	 * Linear scan of the installed list that stops at the first exact name match.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager
				.getInstalledPackages(PackageManager.GET_META_DATA);

		for (PackageInfo info : list) {

			if (info.packageName.equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	public static boolean checkDPMgranted(Context context,
			String packageName) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// getActiveAdmins gives null when no admin is active, and that is treated as not granted.
		List<ComponentName> list = dpm.getActiveAdmins();
		if (list != null) {
			// 当該のパッケージか判定
			for (ComponentName componentName : list) {
				if (componentName.getPackageName().equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Android標準_設定画面を起動して端末管理者の解除を行う
	 * @param activity
	 * @throw None
	 * @return void
	 *
	 */
	public static void removeDPMadmin(Activity activity, String removePackageName) {
		// Opens the settings admin screen for each active admin component of the package, so the
		// user can deactivate it before uninstalling.
		DevicePolicyManager dpm = (DevicePolicyManager) activity
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		List<ComponentName> list = dpm.getActiveAdmins();

		if(list != null) {
			for (ComponentName componentName : list) {

				if (componentName.getPackageName().equals(removePackageName)) {

					Intent intent = new Intent();
					// Explicit component of the system settings device-admin screen, given the
					// admin component through EXTRA_DEVICE_ADMIN.
					intent.setComponent(new ComponentName("com.android.settings",
							"com.android.settings.DeviceAdminAdd"));
					// DeviceAdminStateの設定
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							componentName);
					activity.startActivityForResult(intent, DPM_REQUEST_CODE);

					// The name is persisted because the onResultRemoveRequest overloads without a
					// name read it back once the admin screen returns.
					TempPkgConfig pref = new TempPkgConfig(activity);
					pref.setTempDpmPkgName(removePackageName);

				}
			}
		}
	}

	/**
	 * Same flow as the Activity overload, but the result is delivered to the fragment's
	 * onActivityResult.
	 */
	public static void removeDPMadmin(Fragment fragment, String removePackageName) {
		DevicePolicyManager dpm = (DevicePolicyManager) fragment.getActivity()
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		List<ComponentName> list = dpm.getActiveAdmins();

		if(list != null) {
			for (ComponentName componentName : list) {

				if (componentName.getPackageName().equals(removePackageName)) {

					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings",
							"com.android.settings.DeviceAdminAdd"));
					// DeviceAdminStateの設定
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							componentName);
					fragment.startActivityForResult(intent, DPM_REQUEST_CODE);

					TempPkgConfig pref = new TempPkgConfig(fragment.getActivity());
					pref.setTempDpmPkgName(removePackageName);

				}
			}
		}
	}

	/**
	 * An active admin package goes to the admin screen first. Any other package goes straight to
	 * the system uninstall screen via a package: URI, with REMOVE_REQUEST_CODE.
	 */
	public static void removeRequest(Activity activity, String packageName) {
		if (checkDPMgranted(activity, packageName)) {
			InstalledAppUtils.removeDPMadmin(activity, packageName);
		} else {
			Uri packageURI = Uri.fromParts("package", packageName, null);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);

			activity.startActivityForResult(uninstallIntent,
					REMOVE_REQUEST_CODE);
		}
	}

	/**
	 * Fragment counterpart; the uninstall result comes back to the fragment.
	 */
	public static void removeRequest(Fragment fragment, String packageName) {
		if (checkDPMgranted(fragment.getActivity(), packageName)) {
			InstalledAppUtils.removeDPMadmin(fragment, packageName);
		} else {
			Uri packageURI = Uri.fromParts("package", packageName, null);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);

			fragment.startActivityForResult(uninstallIntent,
					REMOVE_REQUEST_CODE);
		}
	}

	/**
	 * Passes null so the package name saved by removeDPMadmin is used.
	 */
	public static void onResultRemoveRequest(Fragment fragment, int mRequestCode,
			int resultCode) {

		onResultRemoveRequest(fragment, null, mRequestCode, resultCode);
	}

	public static void onResultRemoveRequest(Fragment fragment, String packageName, int mRequestCode,
			int resultCode) {

		if (packageName == null) {
			/* 一時保存したパッケージ名を取得する */
			TempPkgConfig pref = new TempPkgConfig(fragment.getActivity());
			packageName = pref.getTempDPmPkgName();
		}
		if (packageName == null) {
			new IllegalStateException();
		}
		// Only a cancelled result from the admin screen is acted on, and the uninstall screen
		// opens only if the package is no longer an active admin by then. Other request codes and
		// results do nothing.
		if (mRequestCode == DPM_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_CANCELED) {
				/* キャンセルで戻った場合はアンインストール画面を起動する */
				if (!checkDPMgranted(fragment.getActivity(), packageName)) {
					Uri packageURI = Uri.fromParts("package", packageName,
							null);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					// This starts from the hosting activity, so the REMOVE_REQUEST_CODE result
					// reaches the activity's onActivityResult, not the fragment's.
					fragment.getActivity().startActivityForResult(uninstallIntent,
							REMOVE_REQUEST_CODE);
				}
			}
		}
	}

	public static void onResultRemoveRequest(Activity activity, int mRequestCode,
			int resultCode) {

		onResultRemoveRequest(activity, null, mRequestCode, resultCode);
	}

	/**
	 * Activity counterpart of the fragment result handler, with the same saved-name fallback and
	 * cancel check.
	 */
	public static void onResultRemoveRequest(Activity activity, String packageName, int mRequestCode,
			int resultCode) {

		if (packageName == null) {
			/* 一時保存したパッケージ名を取得する */
			TempPkgConfig pref = new TempPkgConfig(activity);
			packageName = pref.getTempDPmPkgName();
		}
		if (packageName == null) {
			new IllegalStateException();
		}
		if (mRequestCode == DPM_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_CANCELED) {
				/* キャンセルで戻った場合はアンインストール画面を起動する */
				if (!checkDPMgranted(activity, packageName)) {
					Uri packageURI = Uri.fromParts("package", packageName,
							null);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					// Started with startActivity, so no result comes back for this uninstall.
					activity.startActivity(uninstallIntent);
				}
			}
		}
	}

	/**
	 * Shared with PackageSizeObserver: the observer writes the total, then sets sizeReady, which
	 * the polling loop in returnPackageSize waits for.
	 */
	static long packageSize = 0;
	static boolean sizeReady = false;

	/**
	 * 指定したパッケージサイズを取得する
	 * @param packagename
	 * @return PackageSize
	 */
	public static long returnPackageSize(PackageManager pm, String packagename) {

		// Reset before each request so a previous call's total is not returned.
		packageSize = 0;
		sizeReady = false;

		try {
			// Found by reflection on the runtime PackageManager class. Any lookup or invoke
			// failure is swallowed, which leaves sizeReady false so the loop below ends with -1.
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class, IPackageStatsObserver.class);

			getPackageSizeInfo.invoke(pm, packagename, new PackageSizeObserver());
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}

		// 結果の通知を待つ
		int timeout = 10;
		// Each wait is 1 ms longer than the last (10, 11 ... 20 ms); after these eleven waits,
		// about 165 ms in all, -1 is returned.
		while (!sizeReady) {
			if (timeout > 20) {
				return -1;
			}

			try {
				// An interrupt is swallowed and the loop simply keeps polling.
				Thread.sleep(timeout++);
			} catch (InterruptedException e) {
			}
		}
		return packageSize;
	}
}
