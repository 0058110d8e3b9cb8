/*
 * Application class holding process-wide state in statics, with the live instance kept in a static
 * field set at the start of onCreate. Only in the process named after the package does onCreate
 * run startup: server settings, push registration, a one-off app-info DB rebuild gated by
 * PatchVersionStore, the settings DB check, the one-touch notification service and the VGuard
 * update. In every process it installs CrashHandler, whose reports go through sendFatalException
 * into lazily created, cached analytics trackers. Activities register in a FIFO queue, whose head
 * counts as root and which clear() finishes in order; setForground records the current activity
 * and, for HomeActivity, finishes queued PopupFolderActivity instances.
 */
package com.velletro.polaris.gameturbo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.common.gcm.GcmRegistrationTask;
import com.velletro.polaris.gameturbo.common.gcm.PushStorage;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.gamefolder.PopupFolderActivity;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.db.SettingDao;
import com.velletro.polaris.gameturbo.util.Logger;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.polaris.gameturbo.vguard.VGuardManager;
import com.velletro.urlgather.UrlGatherer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class GTApp extends Application{

	public static final String TEST = "(TEST)"; 
	
	/**
	 * Returns the per-launch id as a decimal string; it is 0 until initialize sets it, so a
	 * process that skips initialize always gets "0".
	 */
	public static String getApplicationUid(){
		return new StringBuilder().append(applicationUid).toString();
	}
	
	public static final boolean DEBUG_EVENTSERVER_VERIFICATION = false;
	public static final boolean DEBUG_EVENTSERVER = false;
	
	public static final boolean DEBUG = false;
	public static final boolean ENABLE_EVENTSERVER_LOG = false;
	public static final boolean ENABLE_LOG = false;        	/* Log를 기록할것인지 여부 */
	public static final boolean ENABLE_LOG_RESTRICT = false;
	public static final boolean WEB_NAV_BACK_ENABLE = false;
	public static final String GCM_SERVER_KEY = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Assigned in initialize, so it stays null in processes that skip initialize.
	 */
	public static String server_Url = null;
	
	/**
	 * Derived from the clock in initialize; see the worked example there.
	 */
	private static int applicationUid = 0;
	
	private static GTApp instance = null;
	private static int menuListSize = 0;
	private static int displayWidth = 0;

	private static Activity currentActivity = null;
	
	public static String sLastShowToastMessage = null;
	public static Toast sLastToast = null;
	public static long sLastShowToastTime = 0;
	
    public static boolean sDisplaySidmenuStatusbarToggle = true;
    
	/**
	 * Unbounded, thread-safe FIFO of registered activities; its head is the oldest one still
	 * registered, which isRootActivity treats as root.
	 */
	private static LinkedBlockingQueue<android.app.Activity> activityQueue = new LinkedBlockingQueue<android.app.Activity>();
	
	private String appVersionName = "";
	
	private static boolean foreground = false;
	
	/**
	 * Filled lazily by getTracker, one tracker per TrackerType, reused for every later hit of that
	 * type.
	 */
	HashMap<TrackerType, Tracker> mTrackers = new HashMap<TrackerType, Tracker>();
	
    /**
     * Synchronized so concurrent first calls, such as one from a crashing thread and one from the
     * main thread, create only one tracker per type. APP_TRACKER is built from a property id
     * string, GLOBAL_TRACKER from its XML resource, and every other type from the ecommerce XML.
     * Each new tracker gets advertising-id collection, automatic activity tracking and exception
     * reporting turned on before it is returned.
     */
    synchronized public Tracker getTracker(TrackerType trackerId){
		
        if(!mTrackers.containsKey(trackerId)){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if(trackerId == TrackerType.APP_TRACKER){
                t = analytics.newTracker("UA-XXXXXXXX-X");
            }else if(trackerId == TrackerType.GLOBAL_TRACKER){
                t = analytics.newTracker(R.xml.global_tracker);
            }else{
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);
            t.enableAdvertisingIdCollection(true);
            t.enableAutoActivityTracking(true);
            t.enableExceptionReporting(true);
        }
        return mTrackers.get(trackerId);
    }
	
	/**
	 * Instance flag behind the static home-started accessors; these dereference instance, so they
	 * need onCreate to have run first.
	 */
	private boolean homeStarted = false;
	
	public static boolean getHomeStarted(){
		
		return instance.homeStarted;
	}
	
	public static void setHomeStarted(){
		instance.homeStarted = true;
	}
	
	public static void setHomeEnd(){
		
		instance.homeStarted = false;
	}
	
	@Override
    public void onCreate() {
		// Must come before isOtherProcess, which reaches the base context through getAppContext
		// and therefore through instance.
		instance = this;
		
		// A secondary process of the app, for example one whose name is the package name plus a
		// ":" suffix, differs from the package name and skips all startup work.
		if(!isOtherProcess()){
			initialize();
		}
		
        // Installed in every process, including those that skip initialize, replacing any earlier
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    	
		super.onCreate();
    }
	
	
	private void initialize(){
    	// The modulo keeps the value below 1,000,000,000, which fits an int; for example
    	// 5,000,000,123 ms gives 123.
    	applicationUid = (int)((System.currentTimeMillis() % 1000000000)) + 0 ;
    	    	
		// Runs before server_Url is assigned and also fills menuListSize.
		this.loadServerSettings();
		server_Url = ServerConfig.GAME_TURBO_SERVER_AMAZON;
		Logger.v("getPackageName() " + getPackageName());

		/* register gcm */
		PushStorage storage = new PushStorage( this );
		// Push registration is started only while PushStorage reports nothing stored.
		if( ! storage.isStored() ) {
        	GcmRegistrationTask task = new GcmRegistrationTask(getAppContext() );
        	task.regist();
		}
		
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// If the lookup throws, the version name stays empty and getDeviceInfo then ends in
			// "gt_" with nothing after it.
			this.appVersionName = info.versionName;

			PatchVersionStore cv = new PatchVersionStore(this);
			// The stored value starts at 1, so a fresh install enters this block; afterwards it
			// holds versionCode, so after storing 20 the block is skipped on later launches, while
			// a versionCode below 16 keeps it running on each launch.
			if( cv.getPatchVersion() < 16 ){
				GameScanConfig config = new GameScanConfig(this);
				// The app-info DB is rebuilt only when the game-scan config reports it as already
				// initialized.
				if(config.isDbInitialized()){
					AppInfoManager am = new AppInfoManager(this);
					am.open();
					am.createDb();
					am.close();
				}
				// Written whether or not a rebuild ran, which closes the gate for any versionCode
				// of 16 or more.
				cv.setPatchVersion(info.versionCode);
			}
			
		} catch (PackageManager.NameNotFoundException exception) {
			//Nothing to do.
		}
		
		/* setting table counts as initialized when the setting order value exists */
		SettingDao dao = new SettingDao(getAppContext());
		dao.open();
		String value = dao.getValue("DBORDER");
		if(value == null){
			Logger.d("db null");
			dao.createDb();
		}else{
			Logger.d("setting order value : " + value);
		}

		StatusBarSetting statusBarSetting = new StatusBarSetting(this);

		// The notification service starts at launch only when the status-bar setting is shown, and
		// startOneTouchOptService is further gated by sDisplaySidmenuStatusbarToggle.
		if(statusBarSetting.isShown()) {
			this.startOneTouchOptService();
		}
		
		VGuardConfig vGuardConfig = new VGuardConfig(this);
		// The URL gathering receiver is enabled only together with the VGuard update.
		if(vGuardConfig.isEnable()){
			VGuardManager vgMan = new VGuardManager(this);
			vgMan.runTaskUpdate();
			
			UrlGatherer urlGatherer = new UrlGatherer(this);
			urlGatherer.setEnableReceiver(true);
		}
	}
    
    /**
     * Can run again later through RefreshServerSetting. If the side-menu array resource is
     * missing, menuListSize keeps its previous value.
     */
    private void loadServerSettings() {
		/* 서버 주소를 가져온다 */
		ServerConfig.ServerSetting(this);
		/* 게임 터보 설정 값을 가져온다 */			
		ServerConfig.StoreSettings(this);
    	
		if(this.getResources() != null){
			try{
				String[] listname = this.getResources().getStringArray(R.array.side_menu_name);
				menuListSize = listname.length;
			}catch(Resources.NotFoundException ex){		}
		}
    }
    
    /**
     * Does nothing until onCreate has set instance.
     */
    public static void RefreshServerSetting() {
    	if(instance !=null){
    		instance.loadServerSettings();
        }
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
    	// Null before onCreate; returns the base context rather than the Application object.
    	return instance == null ? null : instance.getBaseContext();
    }
    
    public static int getDisplayWidth() {
		return displayWidth;
	}

	public static void setDisplayWidth(int width) {
		displayWidth = width;
	}

	public static int getMenuListSize() {
		return menuListSize;
	}

	public static void setMenuListSize(int count) {
		menuListSize = count;
	}

	
	/**
	 * Called by CrashHandler right before the process exits. Sends two hits on the app tracker: a
	 * fatal exception hit whose text comes from the library parser, then the event built by
	 * sendCrashReport.
	 */
	void sendFatalException(Throwable t){

        // Null gives the parser no extra package list.
        StandardExceptionParser exceptionParser = new StandardExceptionParser(this, null); 

        String description = exceptionParser.getDescription(Thread.currentThread().getName(), t);
 
        getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.ExceptionBuilder()
                  .setDescription(description )
                  .setFatal(true)
                  .build()
        );
        this.sendCrashReport(t);
	}
	
	/**
	 * Non-fatal path: only the event hit is sent, and nothing happens before onCreate.
	 */
	public static void SendException(Throwable t){
		if(instance != null) {
			instance.sendCrashReport(t);
		}
	}
	
	/**
	 * The event category is fixed, the action is the full stack description from getDescription
	 * and the label is getDeviceInfo, so one event carries exception, trace, OS and app version
	 * together.
	 */
	private void sendCrashReport(Throwable t) {
        String description = getDescription(Thread.currentThread().getName(), t);
 
        // Build and send an exception event.
        getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder("Crashes & Exceptions", description)
                  .setLabel(getDeviceInfo())
                  .build()
        );		
	}

	/**
	 * Starts with the exception itself (type and message). For example,
	 * "java.lang.IllegalStateException: x(){main}(a.B.run:42)-(a.C.call:7)-". The string grows
	 * with every stack frame.
	 */
	public String getDescription(String threadName, Throwable t) {

		// With an empty stack trace only the head part is returned.
		String stackFrame = "";
		String description = t + "(){" + threadName + "}";
 
        for (StackTraceElement element : t.getStackTrace()) { 
        	stackFrame = "(" + element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber()+ ")-";
        	description += stackFrame;
        }
        
        return description;
    }
	
	/**
	 * Format is CODENAME_SDKINT_RELEASE, then the device name, then "gt_" plus the version name,
	 * or "unknown" before onCreate. For example codename REL, SDK 19 and release 4.4.2 on device
	 * "Abc Z5" with version 1.2 give "REL_19_4.4.2 Abc Z5 gt_1.2".
	 */
	public static String getDeviceInfo(){
    	
        String deviceInfo = new StringBuilder().append(Build.VERSION.CODENAME).append("_").append(Build.VERSION.SDK_INT).append("_").append(Build.VERSION.RELEASE).toString();
        deviceInfo = deviceInfo + " " + getDeviceName();
        deviceInfo = deviceInfo + " gt_" + (instance ==null ? "unknown" : instance.appVersionName);
        
        return deviceInfo;
    }
    
    /**
     * Avoids repeating the maker when the model already starts with it; the test is
     * case-sensitive. Maker "abc" with model "abc 10" gives "Abc 10", while model "ABC 10" gives
     * "Abc ABC 10".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
          return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
          return s;
        } else {
          return Character.toUpperCase(first) + s.substring(1);
        }
    }	
    
	/**
	 * Starts OneTouchOptService with no extras, which makes it build its notification; needs
	 * onCreate to have run, since getAppContext is null before it.
	 */
	public static void startOneTouchOptService() {
		if(sDisplaySidmenuStatusbarToggle) {
			Intent intent = new Intent();
			intent.setClass(getAppContext(), OneTouchOptService.class);
			getAppContext().startService(intent);			
		}
	}
	
	/**
	 * Gated by the same toggle as startOneTouchOptService.
	 */
	public static void stopOneTouchOptService() {
		if(sDisplaySidmenuStatusbarToggle) {
			Intent intent = new Intent();
			intent.setClass(getAppContext(), OneTouchOptService.class);
			getAppContext().stopService(intent);			
		}
	}
	
	/**
	 * Clears every notification this app has posted, then records the activity as current. Passing
	 * null, as setForground() does, clears currentActivity and skips the popup sweep.
	 */
	public static void setForground(Activity activity){
		
		NotificationManager mgr = (NotificationManager)(GTApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        mgr.cancelAll();
		
		foreground = true;
		currentActivity = activity;
		
		if(currentActivity instanceof HomeActivity){
			// The queue iterator tolerates concurrent adds and takes. An activity leaves the queue
			// when it is destroyed, or at clear().
			Iterator<Activity> iterActivities =  activityQueue.iterator();
			while(iterActivities.hasNext()){
				Activity act = iterActivities.next();
				if(act instanceof PopupFolderActivity){
					act.finish();
				}
			}
		}
	}
	
	public static boolean isForeground(){
		return foreground;
	}
	public static void setForground(){
		setForground(null);
	}
	
	public static Activity getCurrentActivity(){
		return currentActivity;
	}
	
	public static void setBackground() { 
		foreground = false;
	}
	
	/**
	 * Null is refused and reported as false; the same activity can be added twice, and
	 * removeActivityQueue removes one copy per call.
	 */
	public static boolean pushActivityQueue(android.app.Activity a) {

		if(a == null) {
			return false;
		}
		
		activityQueue.add(a);
		return true;
	}

	/** Drops a destroyed activity, so the queue holds only live ones. */
	public static void removeActivityQueue(android.app.Activity a) {
		activityQueue.remove(a);
	}
	
	/**
	 * Finishes every queued activity in FIFO order, root first; take is reached only while the
	 * size is positive. An interrupt is printed and the loop tries again.
	 */
	public static void clear() {
		while(activityQueue.size() > 0) {		
			try {
				activityQueue.take().finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compares by identity with the queue head, so only the earliest still-queued activity counts
	 * as root; null or an empty queue gives false.
	 */
	public static boolean isRootActivity(android.app.Activity currentActivity) {

		boolean result = false;
		
		try {
			if(currentActivity != null) {
				android.app.Activity rootActivity =  activityQueue.peek();
				if(currentActivity == rootActivity) {
					result = true;
				}
			}		
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	private boolean isOtherProcess() {
        return !getPackageName().equals(getProcessName(getAppContext()));
    }
	
	/**
	 * Falls back to the package name when no running process matches this pid, in which case
	 * isOtherProcess treats it as the main process.
	 */
	private String getProcessName(Context context) {
       int pID = android.os.Process.myPid();
       String processName = context.getPackageName();
       ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

       for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
           if (pID == processInfo.pid) {
               processName = processInfo.processName;
               break;
           }
       }
       return processName;
    }
}
