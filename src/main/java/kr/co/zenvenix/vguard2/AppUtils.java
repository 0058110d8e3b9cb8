/*
 * Static helpers for the scanner: a timestamp string, a numeric code for the connected network,
 * comma-joined APK paths chosen by a type code, parsing of newline-separated scan output into
 * VirusScanResult objects, and an MD5 hex digest. getAppList stores the Context it receives in the
 * static appContext, and parseAppList reads it from there, so getAppList must run before
 * parseAppList.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class AppUtils {
	
    /**
     * Set only by getAppList; parseAppList dereferences it, so it is null until getAppList has
     * been called once.
     */
    private static Context appContext;
    private static PackageManager packageManager;    
	public static String formatNow(){
		Date date = new Date();
		// 24-hour pattern formatted in the device's default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return dateFormat.format(date);
	}

	/**
	 * Returns 2 for mobile, 1 for WiMAX, 3 for Wi-Fi and 0 for none. A NullPointerException from
	 * the service lookup is caught, which leaves every flag false.
	 */
	public static int getNetworkType(Context context) {
		boolean mobileConnected = false;
		boolean wifiConnected = false;
		boolean wimaxConnected  = false;		
		try{
			ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo wimax = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			mobileConnected = mobile != null ? mobile.isConnected() : false;
			wimaxConnected = wimax != null ? wimax.isConnected() : false;
			wifiConnected = wifi != null ? wifi.isConnected() : false;
		}catch(NullPointerException e){
			e.printStackTrace();
		}		
		// The checks run in order mobile, WiMAX, Wi-Fi, so with both mobile and Wi-Fi connected
		// the result is 2, not 3.
		int ret = mobileConnected ? 2 : wimaxConnected ? 1 : wifiConnected ? 3 : 0;
		return ret;
	}
	
	/**
	 * Type codes are 4 for running processes, 0 for paths under /data/, 1 for paths under
	 * /system/, 2 for /data/app/ and 8 for /data/app/ or /system/app/. Any other code leaves the
	 * prefix empty and matches every installed package. On a caught exception the list is returned
	 * as far as it was built.
	 */
	public static String getAppList(Context context, int type){
		appContext = context;
		String list = "";
		try{
			switch(type){									
				case 4:
					packageManager = context.getPackageManager();
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);								
					// A process whose name is not an installed package throws
					// NameNotFoundException and is skipped.
					for (ActivityManager.RunningAppProcessInfo runningAppProcess : manager.getRunningAppProcesses()) {																
						try {											
							list += packageManager.getPackageInfo(runningAppProcess.processName, 0).applicationInfo.sourceDir;								
							list += ",";								
						} catch (PackageManager.NameNotFoundException ignored) {											
						}
					}
					break;
					default:									
						String perfix = "";
						switch(type){
							case 0:
								perfix = "/data/";
								break;
							case 1:
								perfix = "/system/";
								break;
						}												
						PackageManager pk = context.getPackageManager();
						List<PackageInfo> packInfos = pk.getInstalledPackages(0);									
						if(type == 2){
							for(int i=0; i<packInfos.size(); i++){										
								String sourceDir = packInfos.get(i).applicationInfo.sourceDir;										
									if(sourceDir.startsWith("/data/app/")){											
										list += sourceDir;												
										list += ",";											
									}									
								}									
						}else if(type == 8){
							for(int i=0; i<packInfos.size(); i++){										
								String sourceDir = packInfos.get(i).applicationInfo.sourceDir;																		
									if(sourceDir.startsWith("/data/app/") || sourceDir.startsWith("/system/app/")){										
										list += sourceDir;											
										list += ",";											
									}									
								}
							}else{
								for(int i=0; i<packInfos.size(); i++){										
									String sourceDir = packInfos.get(i).applicationInfo.sourceDir;										
									if(sourceDir.startsWith(perfix)){											
										list += sourceDir;											
										list += ",";											
									}									
								}
							}								
				}					
			// Drops the trailing comma, so "a.apk,b.apk," becomes "a.apk,b.apk". An empty list
			// stays empty.
			if(list.length() > 0)
				list = list.substring(0, list.length() - 1);
		} catch(NullPointerException e){
			Log.e("EXCEPTION", "GetAppList NullPointerException");
		} catch(RuntimeException e){
			Log.e("EXCEPTION", "GetAppList RuntimeException");
		}
		return list;
	}
	
	/**
	 * Each line is expected to hold at least three comma-separated fields: a name, a path and a
	 * third value. The loop stops before the last newline-separated piece, so "x,p,1\ny,q,2\n"
	 * yields one result.
	 */
	public static ArrayList<VirusScanResult> parseAppList(String scanList){
		ArrayList<VirusScanResult> results = new ArrayList<VirusScanResult>();
		String[] apps = scanList.split("\\n");
		int cnt = 0;
		for(int i = 0; i < apps.length - 1; i++ ){
		String path = apps[i].split(",")[1];
			// Paths under the app, system-app or ASEC directories are read as archives so the real
			// package name replaces the listed one. These results are flagged "1". Any other path
			// keeps its listed name and is flagged "0".
			if ((path.startsWith("/data/app/")) || path.startsWith("/system/app/") || path.startsWith("/mnt/asec/")) {
				PackageInfo pi = appContext.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);						
				// Kept when the archive cannot be parsed.
				String pkgName = "FILE";
				if(pi != null){
					pkgName = pi.packageName;
				}
				Log.e("real package?", pkgName);
				if (!pkgName.equals(apps[i].split(",")[0])) {
					apps[i].split(",")[0] = pkgName; 
				}						
				results.add(new VirusScanResult(pkgName, apps[i].split(",")[1], apps[i].split(",")[2], "1"));
				cnt++;
			}else{								
				results.add(new VirusScanResult(apps[i].split(",")[0], apps[i].split(",")[1], apps[i].split(",")[2], "0"));
			}						
		}
		return results;
	}	
	
	public static String md5(String s) {
		String MD5 = "MD5"; 
		
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			// getBytes uses the platform default charset, so non-ASCII input hashes differently
			// across charsets.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
// Create Hex String
			StringBuffer hexString = new StringBuffer();
			// Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
			// Masking with 0xFF keeps a negative byte such as -1 from printing as ffffffff.
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable.
		return "";
	}	
}
