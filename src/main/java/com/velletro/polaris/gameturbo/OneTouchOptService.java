/*
 * Foreground service that keeps a non-clearable notification holding an optimize button, a button
 * that opens HomeActivity, and game icons read from AppInfoManager, with four slots in portrait
 * and eight in landscape. Started without extras it builds that notification; each button's
 * PendingIntent starts this same service again with a command extra, which onStartCommand
 * dispatches to OptimizeTask, HomeActivity or LauncherActivity before collapsing the status bar.
 * Orientation changes rebuild the notification so the slot count follows the screen.
 */
package com.velletro.polaris.gameturbo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.entity.RunRecord;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;
import com.velletro.polaris.gameturbo.launcher.OptimizeTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class OneTouchOptService extends Service {
	public static final String INTENT_EXTRA_CMD = "extranCmd";
	public static final String INTENT_EXTRA_CMD_ONETOUCH_MORE = "onetouchMore";
	public static final String INTENT_EXTRA_CMD_ONETOUCH_OPT = "onetouchOpt";
	public static final String INTENT_EXTRA_CMD_LAUNCH_APP = "launchApp";
	public static final String INTENT_EXTRA_LAUNCH_APP_PKGNAME= "pkgName";
	public static final String INTENT_EXTRA_LAUNCH_APP_ICON_PATH= "iconPath";
	public static final String INTENT_EXTRA_LAUNCH_APP_NAME = "appName";
	public static final String INTENT_EXTRA_APP_DATA = "app_info";
	/**
	 * Shared across instances and recomputed from the display rotation on every rebuild.
	 */
	private static int orientationMode = Configuration.ORIENTATION_PORTRAIT;

	public static final String ACTION_BTN_APP = OneTouchOptService.class.getPackage()	+ ".action.app";
	public static final String ACTION_BTN_MORE = OneTouchOptService.class.getPackage()	+ ".action.more";
	public static final String ACTION_BTN_ONTOUCH = OneTouchOptService.class.getPackage() + ".action.one_touch";
	/**
	 * Slots 4 to 7 are shown only in landscape; portrait uses slots 0 to 3.
	 */
	private static int slotStart = 4;
	private static int slotEnd = 8;
	
    /**
     * Eight icon slots, index-aligned with appLayoutIds; list entry i fills slot i.
     */
    private int[] appIconViewIds = {
    R.id.IV_App1,							R.id.IV_App2,
    R.id.IV_App3,							R.id.IV_App4,
    R.id.IV_App5,							R.id.IV_App6,
    R.id.IV_App7,							R.id.IV_App8
    };
    
    private int[] appLayoutIds = {
    R.id.RL_App1,							R.id.RL_App2,
    R.id.RL_App3,							R.id.RL_App4,
    R.id.RL_App5,							R.id.RL_App6,
    R.id.RL_App7,               			R.id.RL_App8
    };
    
	private RemoteViews remoteViews;
	private Notification notification;
	
	@Override
	public void onCreate() {
		super.onCreate();
		stopForeground(true);       
	}
	
	/**
	 * Rebuilds the whole notification on each call and reads the game list from the database
	 * again.
	 */
	private void startOneTouchForeground() {
		notification = new Notification(R.drawable.launcher_noti,
				getString(R.string.onetouch_start),
				System.currentTimeMillis());
		
		remoteViews = new RemoteViews(getPackageName(), R.layout.layout_onetouch);
		WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rotation = window.getDefaultDisplay().getRotation();
		/* rotation값에 따라 화면 가로, 세로 모드 결정 */
		if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90)
			orientationMode = Configuration.ORIENTATION_LANDSCAPE;
		else
			orientationMode = Configuration.ORIENTATION_PORTRAIT;
		
		// 가로모드에서는 추가한 App Icon까지 보이고 세로모드에서는 보이지 않음.
		int maxAppCount = 0;
		// Portrait hides layouts 4 to 7 and allows 4 apps; landscape shows them and allows 8.
		if (orientationMode == Configuration.ORIENTATION_PORTRAIT) {
			/* App버튼 4~7 숨기기 */
			for (int i = slotStart; i < slotEnd; i++){
				remoteViews.setViewVisibility(appLayoutIds[i], View.GONE);
			}
			maxAppCount = slotStart;
		} else if (orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
			/* App버튼 4~7 포함한 모든 버튼 보이기 */
			for (int i = slotStart; i < slotEnd; i++){
				remoteViews.setViewVisibility(appLayoutIds[i], View.VISIBLE);
			}
			maxAppCount = slotEnd;
		}

		/* 추가된 App Icon load */
	    ArrayList<AppInfo> appList = loadGameApps(maxAppCount);
		// A null list leaves the icon slots as the layout defines them, while an empty list hides
		// every one.
		if(appList != null) {
		    int listSize = appList.size();
			int iconWidth = DeviceUtil.dpToPx(this, 50.0F);
	    	                                          
			/* App버튼들을 모두 숨기고 DB로부터 load된 list의 개수만큼 보여주기 */
			for (int i = 0; i < this.appIconViewIds.length; i++){
				remoteViews.setViewVisibility(appIconViewIds[i], View.GONE);
			}
			
			// Stops at the first icon file that fails to decode, so that app and every later one
			// get no slot.
			for (int i = 0; i < listSize; i++) {
				AppInfo appInfo = appList.get(i);
				
				Bitmap bitmap = BitmapFactory.decodeFile(appInfo.getIconPath());
				
				if(bitmap == null){
					break;
				}
				
				// Scaled to a square of 50 dp converted to pixels.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconWidth, true);
				remoteViews.setViewVisibility(appIconViewIds[i], View.VISIBLE);
				remoteViews.setImageViewBitmap(appIconViewIds[i], scaledBitmap);
				// Each slot's tap intent carries that app's package, icon path and name.
				remoteViews.setOnClickPendingIntent(appIconViewIds[i], buildLaunchIntent(this, ACTION_BTN_APP, appIconViewIds[i], appInfo));
				
				// the scaled bitmap can be the decoded one itself when no scaling was needed
				if(scaledBitmap != bitmap){
					bitmap.recycle();
				}
			}
		}
		
		setHighPriority(notification);
		
		remoteViews.setOnClickPendingIntent(R.id.IB_Onetouch, buildOptIntent(this));
		remoteViews.setOnClickPendingIntent(R.id.IB_OnetouchMore, buildMoreIntent(this));

		/* Notification이 지워지지 않도록 설정 */
		notification.flags = Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR;
		notification.contentView = remoteViews;
		// Leaves the previous foreground state without removing its notification, then posts again
		// under the same id so the new content replaces the old.
		stopForeground(false);
		startForeground(R.id.IB_Onetouch, notification);
	}
	
	/**
	 * The priority field exists from API 16 on; the runtime check together with the
	 * NoSuchFieldError catch keeps older devices from failing here.
	 */
	@TargetApi(16)
	private void setHighPriority(Notification n){
		if(DeviceUtil.JELLYBEAN_AVAILABLE){
			try{
				n.priority = Notification.PRIORITY_MAX;
			}catch(NoSuchFieldError ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes one less than the slot count, 3 in portrait and 7 in landscape, and opens and closes
	 * the DAO around the single query.
	 */
	private ArrayList<AppInfo> loadGameApps(int maxAppCount){
	    AppInfoManager dao = new AppInfoManager(this);
	    dao.open();
	    
	    ArrayList<AppInfo> appList = dao.getGameAppList(maxAppCount - 1);

		dao.close();
		
		return appList;
	}

	/**
	 * Every PendingIntent here targets this service itself; a distinct request code per button
	 * keeps them apart, since intents that differ only in extras match and FLAG_UPDATE_CURRENT
	 * would overwrite one with the other's extras.
	 */
	private PendingIntent buildOptIntent(Context application){
		Intent intent = new Intent(application, OneTouchOptService.class);
		intent.putExtra(INTENT_EXTRA_CMD, INTENT_EXTRA_CMD_ONETOUCH_OPT);
		return PendingIntent.getService(application, R.id.IB_Onetouch, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private PendingIntent buildMoreIntent(Context application){
		Intent intent = new Intent(application, OneTouchOptService.class);
		intent.putExtra(INTENT_EXTRA_CMD, INTENT_EXTRA_CMD_ONETOUCH_MORE);
		return PendingIntent.getService(application, R.id.IB_OnetouchMore, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * The icon view id serves as the request code, so each slot keeps its own app extras.
	 */
	private PendingIntent buildLaunchIntent(Context application, String action, int appIconViewId, AppInfo appInfo){
		Intent intent = new Intent(application, OneTouchOptService.class);
		intent.putExtra(INTENT_EXTRA_CMD, INTENT_EXTRA_CMD_LAUNCH_APP);
		intent.putExtra(INTENT_EXTRA_LAUNCH_APP_PKGNAME, appInfo.getPackageName());
		intent.putExtra(INTENT_EXTRA_LAUNCH_APP_ICON_PATH, appInfo.getIconPath());
		intent.putExtra(INTENT_EXTRA_LAUNCH_APP_NAME, appInfo.getAppName());
		return PendingIntent.getService(application, appIconViewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// No intent, as on a restart by the system, or no extras, as from
		// GTApp.startOneTouchOptService, means build the notification; extras mean a button tap.
		if (intent != null && intent.getExtras() != null) {
		
			String cmd = intent.getExtras().getString(INTENT_EXTRA_CMD);
				
			// Optimization runs with a RunRecord naming this app's own package.
			if (cmd.equals(INTENT_EXTRA_CMD_ONETOUCH_OPT)) {
				String pkgName = this.getPackageName();
				
				RunRecord rc = new RunRecord();
				rc.setRunPackagename(pkgName);
				
				new OptimizeTask(this).execute(rc);
				
			} else if (cmd.equals(INTENT_EXTRA_CMD_ONETOUCH_MORE)) {
				Intent maintainActivity = new Intent(this, HomeActivity.class);

				// NEW_TASK is needed to start an activity from a service; CLEAR_TOP with
				// SINGLE_TOP brings an existing HomeActivity forward instead of stacking a new
				// one.
				maintainActivity.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Copies the tap's extras, so HomeActivity receives the command extra as well.
				maintainActivity.putExtras(intent);
				startActivity(maintainActivity);
				
			} else if (cmd.equals(INTENT_EXTRA_CMD_LAUNCH_APP)){
				String packageName = intent.getExtras().getString(INTENT_EXTRA_LAUNCH_APP_PKGNAME);
				String iconPath = intent.getExtras().getString(INTENT_EXTRA_LAUNCH_APP_ICON_PATH);
				String appName = intent.getExtras().getString(INTENT_EXTRA_LAUNCH_APP_NAME);
				
				// The launch extras are handed on to LauncherActivity under its own key names.
				Intent sintent = new Intent(this, LauncherActivity.class);
				sintent.putExtra("PACKAGE", packageName);
				sintent.putExtra("ICONPATH", iconPath);
				sintent.putExtra("NAME", appName);
				sintent.putExtra("RUNAPPFROMWHERE", 4);
				
				sintent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(sintent);
			}
			// Runs after every tap command, unknown ones included, so the shade closes once the
			// action starts.
			collapseStatusBar();
		} else {
			startOneTouchForeground();
		}
		// With the default return value the system may restart the service with a null intent,
		// which leads back to the rebuild branch.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/* Screen orientation 변경될때 불린다 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT: // 세로 모드일 때
			orientationMode = Configuration.ORIENTATION_PORTRAIT;
			break;

		case Configuration.ORIENTATION_LANDSCAPE: // 가로 모드일 때
			orientationMode = Configuration.ORIENTATION_LANDSCAPE;
			break;

		default:
			break;
		}

		// The rebuild reads the display rotation itself to choose the slot count.
		startOneTouchForeground();
	}
	
	/**
	 * Uses reflection on the hidden StatusBarManager: collapse before API 17, collapsePanels from
	 * 17 on. Reflection failures are printed and otherwise ignored.
	 */
	private void collapseStatusBar() {
		
		Object service = getSystemService( "statusbar" );
		try {
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method collapse;
			if (android.os.Build.VERSION.SDK_INT < 17) {
				collapse = statusbarManager.getMethod( "collapse" );
			} else {
				collapse = statusbarManager.getMethod( "collapsePanels" );
			}
			
			collapse.setAccessible( true );
			collapse.invoke( service );
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
}
