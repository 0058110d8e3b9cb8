/*
 * Static helpers that read device, app and screen facts from Android system services and Play
 * services. The only state they keep is the advertising ID, which getDeviceId caches through
 * AdIdStore, so the Play services lookup runs only until an ID has been stored. The identifier
 * methods accept a null Context and then use GTApp.getAppContext(). Several of them return a fixed
 * fallback value in place of a missing system value.
 */
package com.velletro.polaris.gameturbo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceUtil {
    /**
     * OS 버전을 체크하기 위한 각 버전에 대한 상수값
     */
    public static final boolean KITKAT_AVAILABLE = Build.VERSION.SDK_INT >= 19;
    /**
     * Like KITKAT_AVAILABLE, each flag is fixed at class load by comparing Build.VERSION.SDK_INT
     * with the API level it names.
     */
    public static final boolean HONEYCOME_AVAILABLE = Build.VERSION.SDK_INT >= 11;
    public static final boolean HONEYCOME_MR1_AVAILABLE = Build.VERSION.SDK_INT >= 12;
    public static final boolean ICECREAMSANDWITCH_AVAILABLE = Build.VERSION.SDK_INT >= 14;
    public static final boolean JELLYBEAN_AVAILABLE = Build.VERSION.SDK_INT >= 16;
    public static final boolean JELLYBEAN_MR1_AVAILABLE = Build.VERSION.SDK_INT >= 17;
    public static final boolean JELLYBEAN_MR2_AVAILABLE = Build.VERSION.SDK_INT >= 18;



    /**
     *
     * @param context
     *            Application context
     * @return the application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        // -1 signals that the package manager could not find this app's own package.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        return versionCode;
    }

    /**
     *
     * @param context
     *            Application context
     * @return the application's version name from the {@code PackageManager}.
     */
    public static String getAppVersionName(Context context) {
        // Fallback name, kept only when the package lookup fails.
        String versionName = "1.1.2";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        return versionName;
    }


    /**
     *
     * @return 현재 기기의 언어가 한국어 로케일만 한국어로 되어 있으면 true, 아닌경우 false를 반환합니다.
     */
    public static boolean isLocaleKorean(Context context) {
        // Compares only the default locale's language code with "ko", so any Korean region variant
        // matches; the context is not used.
        return Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.KOREAN.toString());
    }

    /**
     * dp 단위를 px 로 바꾸는 코드
     * @param context
     * @param pixel
     * @return scaled pixel int
     */
    public static int dpToPx(Context context, int pixel) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int)(pixel * scale + 0.5f);
    }

    /**
     * dp 단위를 px 로 바꾸는 코드
     * @param context
     * @param dpValue
     * @return scaled pixel int
     */
    public static int dpToPx(Context context, float dpValue) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     *
     * @param activity
     * @return 디바이스 화면 방향에 따라 true / false 반환
     */
    public static boolean IsScreenPortrait(Activity activity){

        // Strictly taller than wide, so a square display counts as not portrait.
        return (DeviceUtil.getDisplayHeight(activity) > DeviceUtil.getDisplayWidth(activity))? true : false;

    }


    /**
    *
    * @param activity
    * @return 디바이스 높이
    */
   public static int getDisplayHeight(Activity activity){
       // Metrics come from the activity's default display, so height and width swap with rotation.
       DisplayMetrics dm = new DisplayMetrics();
       activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
       return dm.heightPixels;
   }

   /**
    *
    * @param activity
    * @return 디바이스 가로
    */
   public static int getDisplayWidth(Activity activity){
       DisplayMetrics dm = new DisplayMetrics();
       activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
       return dm.widthPixels;
   }


    /**
     *
     * @param activity
     * @return 액션바 높이 반환
     */
    public static int getActionBarHeight(Activity activity) {
        int actionBarHeight = 0;

		// The activity must be an ActionBarActivity; any other class makes this cast throw
		// ClassCastException.
		android.support.v7.app.ActionBarActivity sampleActivity = (android.support.v7.app.ActionBarActivity)activity;

		if(sampleActivity != null && sampleActivity.getSupportActionBar() != null) {
			// getHeight() is 0 until the bar has been laid out, which leads to the theme fallback
			// below.
			actionBarHeight = sampleActivity.getSupportActionBar().getHeight();
		}

        // 액션바에서 높이를 얻지 못한 경우 테마의 actionBarSize 속성으로 계산
        if(actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            // From API 11 the framework attribute is used; older devices resolve the app's own
            // R.attr.actionBarSize.
            if (Build.VERSION.SDK_INT >= 11) {
                if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    // Converts the theme dimension into pixels for this display's density.
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                }
            } else {
                if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                }
            }
        }
        return actionBarHeight;
    }


    public static int getImageResource(Context context, String imagePath){
        // Looks up a drawable by name in this package; 0 means there is no such drawable.
        return context.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
    }


    /*
     * 해당 함수는 루팅 체킹함수입니다.
     */
    public static boolean rootedCheck( Context context ) {
        // True when any of the ten paths named in string resources exists. fileRst ends up holding
        // the last existing one, and any exception, such as a missing resource, yields false.
        boolean bResult = false;
        File root1  = null;
        File root2  = null;
        File root3  = null;
        File root4  = null;
        File root5  = null;
        File root6  = null;
        File root7  = null;
        File root8  = null;
        File root9  = null;
        File root10 = null;

        File fileRst = null;

        try {
            root1 = new File( context.getString(R.string.root1) );
            root2 = new File( context.getString(R.string.root2) );
            root3 = new File( context.getString(R.string.root3) );
            root4 = new File( context.getString(R.string.root4) );
            root5 = new File( context.getString(R.string.root5) );
            root6 = new File( context.getString(R.string.root6) );
            root7 = new File( context.getString(R.string.root7) );
            root8 = new File( context.getString(R.string.root8) );
            root9 = new File( context.getString(R.string.root9) );
            root10 = new File( context.getString(R.string.root10) );

            if ( root1.exists() ) {
                fileRst = root1;
            }
            else {
                fileRst = null;
            }

            if ( root2.exists() ) {
                fileRst = root2;
            }

            if ( root3.exists() ) {
                fileRst = root3;
            }

            if ( root4.exists() ) {
                fileRst = root4;
            }

            if ( root5.exists() ) {
                fileRst = root5;
            }

            if ( root6.exists() ) {
                fileRst = root6;
            }

            if ( root7.exists() ) {
                fileRst = root7;
            }

            if ( root8.exists() ) {
                fileRst = root8;
            }

            if ( root9.exists() ) {
                fileRst = root9;
            }

            if ( root10.exists() ) {
                fileRst = root10;
            }

            if ( fileRst != null )
            {
                bResult = true;
            }

        } catch ( Exception e ) {
        }

        return bResult;
    }


    public static String getMyIMEI(Context context) {
        String sIMEI = null;

        TelephonyManager telephonyManager = (TelephonyManager)
                (context == null ? GTApp.getAppContext() : context)
                        .getSystemService(Context.TELEPHONY_SERVICE);

        // TelephonyManager.getDeviceId needs the phone-state permission; a null result becomes
        // "0".
        sIMEI = telephonyManager.getDeviceId();

        if ( sIMEI == null )
        {
            sIMEI = "0";
        }

        return sIMEI;
    }

    public static String getMyMacAddress(Context context)   {
        String sMacAddr = null;


        WifiManager wifi = null;

        wifi = (WifiManager)(context == null ? GTApp.getAppContext() : context)
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo connInfo = wifi.getConnectionInfo();
        // A null MAC address from WifiInfo is also replaced by "0".
        sMacAddr   =   connInfo.getMacAddress();

        if ( sMacAddr == null )
        {
            sMacAddr = "0";
        }
        return    sMacAddr;
    }

    public static String getMyOsVersion() {
        return  Build.VERSION.RELEASE;
    }

    public static String getMyDeviceModel() {
        return Build.MODEL;
    }


    public static String getMD5Hash(String str)
    {
        MessageDigest m;
        String hex = null;

        try
        {
            // The result is null only when MD5 is unavailable; a null str throws
            // NullPointerException.
            m = MessageDigest.getInstance("MD5");
            // Hashes all bytes of the default-charset encoding.
            m.update(str.getBytes());
            // Padded to 32 hex characters, as toString(16) drops leading zeros.
            hex = String.format("%032x", new BigInteger(1, m.digest()));
        }
        catch (NoSuchAlgorithmException e) { };

        return hex;
    }

    public static String getDeviceId(Context context) throws GooglePlayServicesNotAvailableException {
        context = (context == null) ? GTApp.getAppContext() : context;

        String deviceId = null;
        AdIdStore adIdStore = new AdIdStore(context);

        // A stored ID wins. Otherwise the Play services ID is fetched and stored, and a null fetch
        // is not stored, so the next call tries again. GooglePlayServicesNotAvailableException
        // reaches the caller, and PushRegistrar.getDeviceId turns it into "notAvailable".
        if (adIdStore.isStored()) {
            deviceId = adIdStore.restoreAdId();
        } else {
            deviceId = DeviceUtil.fetchAdvertisingId(context);
            if (deviceId != null) {
                adIdStore.storeAdId(deviceId);
            }
        }

        return deviceId;
    }

    private static String fetchAdvertisingId(Context context)
            throws GooglePlayServicesNotAvailableException {
        context = (context == null) ? GTApp.getAppContext() : context;

        String deviceId = null;

        // getAdvertisingIdInfo blocks and throws IllegalStateException when called on the main
        // thread. That failure, and the repairable and I/O failures, all return null; only the
        // not-available exception is rethrown.
        try {
            AdvertisingIdClient.Info advIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            deviceId = advIdInfo.getId();
        } catch (IllegalStateException ex) {
            //do nothing
        } catch (GooglePlayServicesNotAvailableException ex) {
            throw ex;
        } catch (GooglePlayServicesRepairableException ex) {
            //do nothing
        } catch (IOException ex) {
            //do nothing
        }

        return deviceId;
    }

    public static String getMyPhoneNumber(Context context) {
        String phoneNumber = null;

        TelephonyManager telephoneMgr = (TelephonyManager)
                (context == null ? GTApp.getAppContext() : context)
                        .getSystemService(Context.TELEPHONY_SERVICE);

        phoneNumber = telephoneMgr.getLine1Number();

        // Null and empty numbers both return null.
        if ( phoneNumber == null || phoneNumber.length() == 0) {
            return null;
        }

        // Every "+82" is replaced by "0", so "+821012345678" becomes "01012345678".
        phoneNumber = phoneNumber.replace("+82", "0");

        return phoneNumber;
    }

}
