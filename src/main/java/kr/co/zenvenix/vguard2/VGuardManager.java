/*
 * Static singleton facade that ties the native scan engine (reached through EdexJNI), the flags
 * persisted in ConfigPrefs and a background service driven by intents into one API. createInstance
 * must run first, because it stores the Context, creates the lock, loads preferences and the auth
 * key, installs the engine files if they are absent, and may start a LicenseTask. Methods that use
 * the engine first call isBusy and then mark their own flag through setStatus, so a scan, an
 * update or a rooting check is refused while another one holds a flag. A checkup runs in this
 * order: Checkup_TotalFile, then Checkup_ScanThread, then repeated Checkup_CurrentStatus polling,
 * then Checkup_ResultToList on the final data.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class VGuardManager {
	
	/**
	 * Shared by every static path; set only by initEngine or createInstance, and stays null until
	 * one of them succeeds.
	 */
	private static VGuardManager instance;
	private static Context __context;
	private static Intent serviceIntent = null;
	/**
	 * Monitor for setStatus and isBusy; it is created in initEngine, so those methods fail with a
	 * NullPointerException before createInstance.
	 */
	private static Object __lock;
	private static int busyFlag = 0;
	
	public static String hostIP = "update22.vguard.co.kr";
	public static int hostPort = 8080;
	public static String AuthKey = "";
	public static String VerSDK = "2.000.20140804.25259";
	/**
	 * Read by IsRealtimeScaning, where any nonzero value counts as monitoring on.
	 */
	public static byte realscan_state = 0;
	public static String ServiceName = "";
	
	public static boolean NonUIScanActivityMode = false;
	public static boolean isAutoNonUIScan = false;
	public static boolean isFirstRealscanEnded = false;
	
	//Checkup전용
	private static int lastTotalCount = 0; //Checkup 진행시 전체 개체 수 를 불러와 저장한 것. 비교를 통해 스캔 완료상태를 가져옴
	
	/**
	 * Bit masks that share bits: SYSTEM 9 = 8|1, USER 17 = 16|1, RUNNING 33 = 32|1, and ENTIRE 29
	 * = 16|8|4|1 covers USER, SYSTEM and ROOT but not SDCARD 2; callers should test a mask with
	 * (option & M) == M, never with a nonzero check.
	 */
	public static final int SCAN_OPT_ROOT = 4;
	public static final int SCAN_OPT_SDCARD = 2;
	public static final int SCAN_OPT_SYSTEM = 9;
	public static final int SCAN_OPT_USER = 17;
	public static final int SCAN_OPT_ENTIRE = 29;
	public static final int SCAN_OPT_RUNNING = 33;
	
	private VGuardManager() {
		
	}
	
	/**
	 * An empty stored key returns false and starts a LicenseTask to fetch one; otherwise the
	 * decrypted key must be a yyyy-MM-dd date, and any of the status words in arr means not valid.
	 */
	private static boolean isLicenseValid(){
		String[] arr = {"VALID","UPDATE","INVALID","EXPIRED","ERROR"};
		boolean valid = false;
		Date cur_date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(cur_date);
		if(ConfigPrefs.getLicenseKey() != null && ConfigPrefs.getLicenseKey().equals("") == false){
			String str = getInstance().decryptWithDeviceId(ConfigPrefs.getLicenseKey()); //라이센스키 복호화

			for(int i =0; i < arr.length; i++){
				if(str.equals(arr[i])){	//라이센스 체크 결과 NG 인경우
					return valid;
				}
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			
			Date sv_date;
			try {
				sv_date = simpleDateFormat.parse(str);
				// Whole days left, truncated toward zero: with an expiry date of today (midnight)
				// and a current time of 15:00, the difference is -54000000 ms, which divides to 0,
				// so the license stays valid all of its last day; a parse failure leaves valid
				// false.
				valid = (((sv_date.getTime() - cur_date.getTime()) / (1000 * 60 * 60 * 24)) >= 0);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		else{
		    new LicenseTask(__context).execute();
		}
		return valid;
	}
	
	/**
	 * Returns null for a null context and leaves every static unset.
	 */
	private static VGuardManager initEngine(Context context){
		if (context == null){
			return null;
		}
		
		__context = context;
		if (__lock != null){
			__lock = null;
		}
		// A fresh monitor replaces any earlier one, so threads that are still inside setStatus or
		// isBusy on the old lock are not excluded from new callers.
		__lock = new Object();
		ConfigPrefs.load(context);
		
		//엔진 체크 상태 리셋
		ConfigPrefs.setEngineChecked(false); 
		ConfigPrefs.setUpdateStarted(false);
		ConfigPrefs.setDialogShown(false);
		if(AuthKey.equals("")){
			loadAuthKey(context);
		}
			
		if(EngineInstaller.checkEngineFiles(__context) == false){ //엔진 설치되어있지 않은 경우
			Log.i("VGuard2", "Add Engine");
			EngineInstaller.extractEngines(context); //기본 설치
		}

		// UpdateEver is set only by Update, so until the first update a license is requested on
		// every initialisation.
		if(ConfigPrefs.getUpdateEver() == false){ //라이브러리 업데이트 값이 실행된적 없는 경우
			Log.i("VGuard2", "Auth Start");
		    new LicenseTask(__context).execute(); //라이센스 발급
		}
		else{
			Log.i("VGuard2", "Normal Start, Engine OK");
			Date cur_date = new Date();
			String auth_time = ConfigPrefs.getLastCheckAuth();

			if(auth_time != null && auth_time.equals("") == false){
				long last_date = Long.parseLong(auth_time);
				// A reissue happens only when the stored value minus now exceeds 25 whole days; a
				// missing stored value always triggers one.
				if((((long)(last_date - cur_date.getTime()) / (1000*60*60*24)) > 25)){ //라이센스 다시 발급
					Log.i("VGuard2", "Retry Auth");
					new LicenseTask(__context).execute();
				}
			}
			else{ //라이센스 다시 발급
				Log.i("VGuard2", "Retry Auth");
			    new LicenseTask(__context).execute();
			}
		}
		
		instance = new VGuardManager();
		return instance;
	}
	
	/**
	 * Resets the same three busy flags on every call, even when the instance already exists.
	 */
	public static VGuardManager createInstance(Context context){
		if (instance == null){
			instance = initEngine(context);
		}
		ConfigPrefs.setEngineChecked(false);
		ConfigPrefs.setUpdateStarted(false);
		ConfigPrefs.setDialogShown(false);
		
		return instance;
	}
	
	public static VGuardManager getInstance(){
		return instance;
	}
	
	/**
	 * The asset name is matched case-insensitively, and CR and LF are stripped so a key file that
	 * ends with a newline still compares exactly; on IOException AuthKey keeps its previous value.
	 */
	private static void loadAuthKey(Context context){
		// AssetManager를 이용하기 위함.
        AssetManager mgr = context.getResources().getAssets();
        String s = "";
        try 
        {
            // asset 최상위 파일 목록
            String fileList[] = mgr.list("");

            // fileList 길이 만큼 반복문 확인
            for (int i = 0; i < fileList.length; i++) 
            {

                if (fileList[i].toLowerCase().equals("vguard.key")) {
                    
                    InputStream is = mgr.open(fileList[i], AssetManager.ACCESS_BUFFER);
                    long size = (long) is.available();
                    byte[] buffer = new byte[(int) size];
                    // A single read of available() bytes is taken as the whole asset.
                    is.read(buffer);
                    is.close();
                    s = new String(buffer, 0, buffer.length);
                    AuthKey = s.replace("\r","").replace("\n","");
                }
            }
        } catch (IOException e) {
            System.out.println("Exception : " + e.getMessage());
        }
	}

	public void setAuthKey(String key){
		// AuthKey is static, so this changes the key that every later update, log and
		// encrypted-info call uses.
		this.AuthKey = key;
	}
	
	//실시간 감지 시작
	public void StartRealtimeScan(String ServiceName){
			try{
				// The service is addressed by action name within this package (a service intent must be
				// explicit), and the command goes in the "VGUARD" extra. The NullPointerException
				// catch covers a call made before createInstance().
				serviceIntent = new Intent(ServiceName).setPackage(__context.getPackageName());
				// Two commands go to the same service one after the other: running-app scanning
				// first, then install scanning.
				serviceIntent.putExtra("VGUARD", "START_RUNAPP_SCAN");
				if(serviceIntent != null){
					__context.startService(serviceIntent);
				}
				
				serviceIntent = new Intent(ServiceName).setPackage(__context.getPackageName());
				serviceIntent.putExtra("VGUARD", "START_INSTAPP_SCAN");
				if(serviceIntent != null){
					__context.startService(serviceIntent);
				}
			}
			catch(NullPointerException ne){
				Log.e("EXCEPTION", "StartRealtimeScan NullPointerException");
			}
	}
	
	
	//실시간 감시 중단
	public void StopRealtimeScan(String ServiceName){
		// Sends both stop commands and then stops the service, using the last intent to name it.
		serviceIntent = new Intent(ServiceName).setPackage(__context.getPackageName());
		serviceIntent.putExtra("VGUARD", "STOP_RUNAPP_SCAN");
		if(serviceIntent != null){
			__context.startService(serviceIntent);
		}
		
		serviceIntent = new Intent(ServiceName).setPackage(__context.getPackageName());
		serviceIntent.putExtra("VGUARD", "STOP_INSTAPP_SCAN");
		if(serviceIntent != null){
			__context.startService(serviceIntent);
		}
		
		if(serviceIntent != null){
			__context.stopService(serviceIntent);
		}
		
	}
	
	//실시간 감지 활성화 상태
	public boolean IsRealtimeScaning(){
		try {
			ActivityManager manager = (ActivityManager) __context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(128)) {
	            //자기 프로세스의 서비스가 실행 중이고 실시간 감시 상태가 켜져 있는 경우만 true
	            if (__context.getApplicationInfo().processName.equals(service.service.getPackageName()) && realscan_state != 0) {
	                return true;
	            }
	        }
		} catch (NullPointerException ne) {
			Log.e("EXCEPTION", "IsRealtimeScaning NullPointerException!");
		}
		return false;
	}
	
	
	//루팅 체크
	public boolean RootedCheck(int RootCode){
		boolean result = false;
		
		if (__context == null)
			return result;

		if (this.isBusy())
			return result;
		
		// The rooting check is tracked through the DialogShown flag, which isBusy also reads.
		this.setStatus("isRootingCheck", true, 0);
		try{
			String s = "";
			String app_list = "";
		
			ConfigPrefs.setRootingState(1);
			
			// Code 0 passes the type-4 app list (the same type VarietyAppList uses for running
			// apps) to the native check; other codes pass an empty list.
			if(RootCode == 0){
				app_list = AppUtils.getAppList(__context, 4);
			}
			
			// The native library is loaded lazily: the first UnsatisfiedLinkError triggers
			// loadLibrary("edex") and a single retry, and a second failure propagates.
			try {
				s = new EdexJNI().SystemCheck(RootCode, app_list);
			} catch(UnsatisfiedLinkError linkError) {
				System.loadLibrary("edex");
				s = new EdexJNI().SystemCheck(RootCode, app_list);
			}

			// An empty reply and a reply starting with '*' are handled the same way, as a failed
			// check: state 2 and result false.
			if (s.length() == 0){
				ConfigPrefs.setRootingState(2); 
				ConfigPrefs.save(__context);
				this.setStatus("isRootingCheck", false, 0);
			}
			else if (s.charAt(0) == '*'){
				ConfigPrefs.setRootingState(2); 
				ConfigPrefs.save(__context);
				this.setStatus("isRootingCheck", false, 0);
			}
			else {
				ConfigPrefs.setRootingState(4); 
				ConfigPrefs.save(__context);
				// The second comma field is the detection count; for example "x,3" gives 3, so the
				// result is true. Only NullPointerException is caught here.
				String[] arr = s.split(",");
				int i = Integer.parseInt(arr[1]);

				if(i > 0)
				{
					result = true;
				}
				
				this.setStatus("isRootingCheck", false, 0);
			}
		}catch(NullPointerException nu){
			System.out.println("result rooting = exception");
			this.setStatus("isRootingCheck", false, 0);
			nu.printStackTrace();
		}
		
		return result;
		
	}

	//루팅 체크 (감지 개수 리턴)
	public int RootedCheck(int RootCode, int flag){
		int result = 0;
		
		if (__context == null)
			return result;

		if (this.isBusy())
			return result;
		
		this.setStatus("isRootingCheck", true, 0);
		try{
			String s = "";
			String app_list = "";
		
			ConfigPrefs.setRootingState(1);
			
			if(RootCode == 0){
				app_list = AppUtils.getAppList(__context, 4);
			}
			
			try {
				s = new EdexJNI().SystemCheck(RootCode, app_list);
			} catch(UnsatisfiedLinkError linkError) {
				System.loadLibrary("edex");
				s = new EdexJNI().SystemCheck(RootCode, app_list);
			}

			if (s.length() == 0){
				ConfigPrefs.setRootingState(2); 
				ConfigPrefs.save(__context);
				this.setStatus("isRootingCheck", false, 0);
			}
			else if (s.charAt(0) == '*'){
				ConfigPrefs.setRootingState(2); 
				ConfigPrefs.save(__context);
				this.setStatus("isRootingCheck", false, 0);
			}
			else {
				ConfigPrefs.setRootingState(4); 
				ConfigPrefs.save(__context);
				String[] arr = s.split(",");
				
				this.setStatus("isRootingCheck", false, 0);
				result = Integer.parseInt(arr[1]);
			}
		}catch(NullPointerException nu){
			System.out.println("result rooting = exception");
			this.setStatus("isRootingCheck", false, 0);
			nu.printStackTrace();
		}
		
		return result;
		
	}

	public int GetLocalVersion(){
		VersionChecker __checker = new VersionChecker(__context);
		
		String vt = __checker.readLocalVersion();
		
		if (vt.length() == 0)
			return 0;
		if (vt.startsWith("*"))
			return 0;
		
		// The dots are stripped and the digits read as one number, so "1.2.3" gives 123; an empty
		// version or one starting with "*" gives 0.
		return Integer.parseInt(vt.replace(".", ""));
	}
	
	//업데이트 버젼 체크
	public UpdateResult CheckVersion(){
		VersionChecker __checker;
		UpdateResult result = UpdateResult.ERROR_UNKNOWN;
		
		// Network type 0 is taken as offline and reported as a socket error without contacting the
		// server.
		if (AppUtils.getNetworkType(__context) == 0) 
		{
			return UpdateResult.ERROR_SOCKET;
		}
		
		__checker = new VersionChecker(__context);
		
		// compareVersions codes: 0 socket error, 1 old, 2 latest, -2 timeout; any other value
		// yields ERROR_UNKNOWN.
		int state = __checker.compareVersions();
		
		if (state == 0){ //Socket 에러가 발생하여 체크에 실패한 경우
			return UpdateResult.ERROR_SOCKET;
		}
		else if (state == 1){ //Old 버젼 존재
			return UpdateResult.OLD_VERSION;
		}
		else if (state == 2){ //최신 버젼
			return UpdateResult.LAST_VERSION;
		}
		else if (state == -2){ //Connection Time Out
			return UpdateResult.ERROR_TIMEOUT;
		}
	
		return result;
	}
	
	//업데이트 수행
	public UpdateResult Update(Context context){
		UpdateResult result = UpdateResult.ERROR_UNKNOWN;
		
		if (this.isBusy()){
			return result;
		}
		
		try
		{
			this.setStatus("isUpdating", true, 0);
			// UpdateEver is saved before the license check, so later initEngine calls take the
			// normal-start path even when this update fails.
			ConfigPrefs.setUpdateEver(true);
            ConfigPrefs.save(context);
			if(isLicenseValid() == true){
				DexUpdater __updater = new DexUpdater();
				int i = __updater.update(context, AuthKey);
				if(i == 0){	//네트워크 연결 끊김
					result = UpdateResult.ERROR_SOCKET;
				}
				else if(i == 1){ //업데이트 정상 
					result = UpdateResult.OK;
				}
				else if(i == 2){ //업데이트 최신
					result = UpdateResult.LAST_VERSION;
				}
			}
			else{ //라이센스가 유효하지 않은 경우
				// Clearing the key and the last check time makes the next isLicenseValid request a
				// new license.
				result = UpdateResult.ERROR_LICENSE;
				ConfigPrefs.setLastCheckAuth("");
				ConfigPrefs.setLicenseKey("");
				ConfigPrefs.save(context);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("EXCEPTION", "Update Exception");
			this.setStatus("isUpdating", false, 0);
			result = UpdateResult.ERROR_UNKNOWN;
		}
		// Runs on every path, including after the catch, so isUpdating is always cleared; a busy
		// engine returns ERROR_UNKNOWN without touching any flag.
		this.setStatus("isUpdating", false, 0);
		
		return result;
	}
	
	//바이러스 사후 검사 (서비스 동작)
	public void NonUIScan(String ServiceName, int option){
		try
		{
			// The service receives the command, the option mask and an app list chosen by
			// VarietyAppList for that mask.
			Intent sv = new Intent(ServiceName).setPackage(__context.getPackageName());
			sv.putExtra("VGUARD", "NONUI_SCAN");
			sv.putExtra("OPTION", option);
			sv.putExtra("APPPATH", VarietyAppList(option)); //어플 리스트 서비스로 전송
			if(sv != null){
				__context.startService(sv);
			}
		}
		catch(NullPointerException ne)
		{
			Log.e("EXCEPTION", "Scan NullPointerException");
		}
	}
	
	//Checkup 개체 총 수 불러오기, 여기서 fixed 문자열은 "path1,path2,path3" 들이 콤마로 연결되있는 문자열전달 추가적으로 조사할 file Path
	public int Checkup_TotalFile(int option, String fixed)
	{
		int totalCount = 0;
		
		// ENTIRE takes priority over SDCARD; any other option counts 0 native objects. The fixed
		// paths are added on top, so "a,b,c" adds 3.
		if((option & SCAN_OPT_ENTIRE) == SCAN_OPT_ENTIRE)
		{
			try {
				totalCount = new EdexJNI().TotalCount();
			} catch(UnsatisfiedLinkError linkError) {
				System.loadLibrary("edex");
				totalCount = new EdexJNI().TotalCount();
			}

		}
		else if((option & SCAN_OPT_SDCARD) == SCAN_OPT_SDCARD)
		{	
			try {
				totalCount = new EdexJNI().SDCardFilesCount();
			} catch(UnsatisfiedLinkError linkError) {
				System.loadLibrary("edex");
				totalCount = new EdexJNI().SDCardFilesCount();
			}
		}
		
		if(fixed.equals("") == false)
			totalCount += fixed.split(",").length;
		
		// Stored so that Checkup_CurrentStatus can recognise completion; calling this method
		// before the scan thread is part of the protocol.
		lastTotalCount = totalCount;
		return totalCount;
	}
	
	
	//Checkup 스레드 시작, 스레드 호출 후에는 바로 아래의 Checkup_CurrentStatus()을 이용하시면됩니다. 여기서 fixed 문자열은"path1,path2,path3" 들이 콤마로 연결되있는 문자열전달 추가적으로 조사할 file Path
	public void Checkup_ScanThread(int option, String fixed)
	{
		if(this.isBusy())
			return;
		
		// usingEngine is left set after the thread starts; it is cleared later by
		// Checkup_CurrentStatus.
		this.setStatus("usingEngine", true, 0);	
		try {
			new EdexJNI().ScanObjectsThread(option, fixed);
		} catch(UnsatisfiedLinkError linkError) {
			System.loadLibrary("edex");
			new EdexJNI().ScanObjectsThread(option, fixed);
		}

	}

	//전체검사 수행시 검사 현재 상태(진행) 조회 Checkup_ScanThread 메서드가 호출되어야만 이용 가능
	public String Checkup_CurrentStatus(int option)
	{
		String currentStatus = "";
		try {
			currentStatus = new EdexJNI().GetEngineStatus(option);
		} catch(UnsatisfiedLinkError linkError) {
			System.loadLibrary("edex");
			currentStatus = new EdexJNI().GetEngineStatus(option);
		}
		
		int totalcount = lastTotalCount;
		
		String[] arr = currentStatus.split(",");
		// The status must contain at least two comma fields; with option 0, the scan counts as
		// finished when the second-to-last field equals lastTotalCount (for example "...,120,x"
		// with a total of 120). Option 1 stops the scan and always releases the engine.
		if(option == 0 && arr[arr.length - 2].equals(Integer.toString(totalcount))){
			this.setStatus("usingEngine", false, 0);
		}
		if(option == 1){ //검사 중단
			this.setStatus("usingEngine", false, 0);
		}
		return currentStatus;
	}

	//Checkup이 종료되었을때 사용하는 메서드 [String=문자열 형식의 데이터를 List형식으로 추출하여 리턴]
	public ArrayList<VirusScanResult> Checkup_ResultToList(String data){
		ArrayList<VirusScanResult> results;
		// Parsing is delegated to AppUtils.parseAppList; the input should be the final status
		// string from a finished checkup.
		results = AppUtils.parseAppList(data);
		
		return results;
	}
	
	//엔진 사용(사전감지 및 업데이트 검사) 변경
	private synchronized void setStatus(String status, boolean isBusy, int root_state){
		// Each status name maps to one persisted flag: setRoot stores the root_state number, and
		// the other three names store isBusy; an unknown name changes nothing.
		synchronized(__lock){
			busyFlag = 1;
			if(status.equals("setRoot")){
				ConfigPrefs.setRootingState(root_state); 
			}
			else if(status.equals("usingEngine")){
				ConfigPrefs.setEngineChecked(isBusy);
			}
			else if(status.equals("isUpdating")){
				ConfigPrefs.setUpdateStarted(isBusy);
			}
			else if(status.equals("isRootingCheck")){
				ConfigPrefs.setDialogShown(isBusy);
			}
			busyFlag = 0;
		}
	}

    public boolean getScanStatus(){
        boolean isScan = false;



        return  isScan;
    }

    public void setScanStatus(String status, boolean isBusy, int root_state){

    }

	
	//엔진 사용(사전감지 및 업데이트 검사) 여부 체크
	private synchronized boolean isBusy(){
		synchronized(__lock)
		{
			busyFlag = 1;

			boolean busyEngine = ConfigPrefs.getEngineChecked();
			boolean busyRoot = ConfigPrefs.getRootChecked();
			boolean busyUpdate = ConfigPrefs.getUpdateStarted();
			boolean busyRootDial = ConfigPrefs.getDialogShown();

			if(busyEngine == false && busyRoot == false && busyUpdate == false && busyRootDial == false){
				busyFlag = 0;
				return false;
			}
			busyFlag = 0;

			return true;
		}
	}
	
	//실시간 검사 엔진 동작
	public String RealAsync_ScanThread(int Opt, String fn) {
		
		// Returns null when busy; otherwise it holds usingEngine only for the duration of the
		// synchronous native scan.
		if(this.isBusy())
			return null;
		
		String result = null;
		
		this.setStatus("usingEngine", true, 0);	
		try {
			result = new EdexJNI().ScanObjectsEx(Opt, fn);
		} catch(UnsatisfiedLinkError linkError) {
			System.loadLibrary("edex");
			result = new EdexJNI().ScanObjectsEx(Opt, fn);
		}
		Log.e("실시간검사결과", result);
		this.setStatus("usingEngine", false, 0);
		
		return result;
	}
	
	//어플 리스트 추출 메서드 = ListType으로 설정 가능
	public String GetAppList(Context context, int ListType){
		return AppUtils.getAppList(context, ListType);
	}
	
	//검사 옵션에 따른 어플 리스트 추출
	public String VarietyAppList(int option){
		String APP_LIST = "";
		
		// The bits are combined with OR, so the first branch needs bits 16, 8, 4 and 1 together;
		// for example option 25 (USER|SYSTEM) fails the first test and gets list type 2. Because
		// USER and SYSTEM share bit 1, option 33 alone matches only RUNNING (type 4), and an
		// option that matches nothing returns "".
		if ((option & SCAN_OPT_USER | option & SCAN_OPT_SYSTEM 
				| option & SCAN_OPT_ROOT) == SCAN_OPT_ENTIRE) 
		{
			APP_LIST = AppUtils.getAppList(__context, 8);

		}	
		else if ((option & SCAN_OPT_USER | option & SCAN_OPT_SYSTEM) == (SCAN_OPT_USER | SCAN_OPT_SYSTEM)) 
		{
			APP_LIST = AppUtils.getAppList(__context, 2);
		}
		else if ((option & SCAN_OPT_USER) == (SCAN_OPT_USER)) 
		{
			APP_LIST = AppUtils.getAppList(__context, 0);
		}
		else if ((option & SCAN_OPT_SYSTEM) == (SCAN_OPT_SYSTEM)) 
		{	
			APP_LIST = AppUtils.getAppList(__context, 1);
		}
		else if ((option & SCAN_OPT_RUNNING) == (SCAN_OPT_RUNNING)) 
		{
			APP_LIST = AppUtils.getAppList(__context, 4);
		}
		
		return APP_LIST;
	}

	//디바이스 id 생성
	public String DeviceId() {
		String decoded = null;
		
		try {
			TelephonyManager tm = (TelephonyManager) __context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	
			String deviceId = "" + tm.getDeviceId();
	
			String serialId = "" + tm.getSimSerialNumber();
	
			String androidId = "" + Settings.Secure.getString(__context.getContentResolver(), Settings.Secure.ANDROID_ID);
	
			// The ANDROID_ID hash forms the high half, and the device id and SIM serial hashes are
			// packed into the low half, so a null part still contributes through its "null" text.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					(long) deviceId.hashCode() << 32 | serialId.hashCode());
			androidId = deviceUuid.toString().replace("-", "");
			
			int[] getId;
			getId = new int[8];
			
			// The 32 hex digits are split into eight 4-digit words, and word i is XORed with word
			// i+4; for example 0x1234 and 0x00ff give "12cb", so the result is 16 hex digits.
			for(int i=0; i<androidId.length(); i+=4)
			{
				if(i == 0)
					getId[0] = Integer.parseInt(androidId.substring(0,4), 16);
				else
					getId[i/4] = Integer.parseInt(androidId.substring(i, i+4), 16);
			}
			decoded = String.format("%04x%04x%04x%04x", (getId[0]^getId[4]), (getId[1]^getId[5]),
					(getId[2]^getId[6]), (getId[3]^getId[7]));
			
		} catch (NullPointerException e) {
			e.printStackTrace();
			// Returns null when the context or a system service is missing.
			return null;
			
		}
		
		return decoded;
	}

	public boolean LogtoFile(int type, String msg) {
		ActivityManager mActivityManager = (ActivityManager) __context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo ar = RunningTask.get(0);
		
		String log_null_check = "";
		String log_path = "";		
		String log_dir_path = "";
	
		// The log directory is built from the package of the top task, not from __context.
		log_dir_path = "/data/data/" + ar.topActivity.getPackageName() + "/";
		
		boolean result = false;
		switch(type) {
			case 0:
				log_path = log_dir_path + "VLog.txt";
				break;
			case 1:
				log_path = log_dir_path + "ELog.txt";
				break;
		}
		
		// Each line is appended as "<timestamp>,<msg>\n". The method returns true only for a null
		// or empty message, where nothing is written; a write attempt returns false whether or not
		// it succeeded.
		if (msg != null){
			if(msg.length() != 0)
				log_null_check = AppUtils.formatNow() + "," + msg + "\n";
		}
		if(log_null_check.length() != 0){
			FileOutputStream log_file = null;
			File path = new File(log_path);
			try 
			{
				log_file = new FileOutputStream(path, true);
				if (log_file != null) {
					log_file.write(log_null_check.getBytes());
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				try {
					if (log_file != null)
						log_file.close();
				} 
				catch (Exception fn) {
					fn.printStackTrace();
				}
			}
		}
		else
			result = true;
		
		return result;
	}

	public void LogVirus(String url, String filePath, ArrayList<VirusScanResult> arl, String flag) {
		// Only the auth key, the device id, the list and the flag are forwarded; url and filePath
		// are not passed on.
		ServerReporter sv = new ServerReporter();
		sv.sendVirusLog(this.AuthKey, getInstance().DeviceId(), arl, flag);
	}
	
	public void LogScan(String url, String filePath, String device_id, int type, int total, int s_total, int v_total) {
		ServerReporter sv = new ServerReporter();
		sv.sendScanLog(this.AuthKey, getInstance().DeviceId(), device_id, type, total, s_total, v_total);
	}
	
	String buildEncryptedInfo()
	{	
		String encoded = null;
		
		StringBuilder infoMsg = new StringBuilder();
		if(infoMsg != null)
		{
			try
			{
				// Every field is followed by a comma, the last one included, and the whole line is
				// then encrypted by the native engine.
				infoMsg.append(getInstance().DeviceId() + ",");
				infoMsg.append(this.AuthKey + ",");
				infoMsg.append("Android" + ",");
				infoMsg.append(Build.VERSION.RELEASE + ",");
				infoMsg.append("VGuard" + ",");
				infoMsg.append("2.0.0" + ",");
				
				try {
					encoded = new EdexJNI().NativeEncrypt(infoMsg.toString());
				} catch(UnsatisfiedLinkError linkError) {
					System.loadLibrary("edex");
					encoded = new EdexJNI().NativeEncrypt(infoMsg.toString());
				}
				
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		
		return encoded;
	}
	
	String decryptWithDeviceId(String licenseInfo)
	{
		String decoded = null;
		
		try {
			// The license text is upper-cased before native decryption and keyed by this device's
			// id, so a key fails to decrypt on another device.
			decoded = new EdexJNI().NativeDecrypt(licenseInfo.toUpperCase(), getInstance().DeviceId());
		} catch(UnsatisfiedLinkError linkError) {
			System.loadLibrary("edex");
			decoded = new EdexJNI().NativeDecrypt(licenseInfo.toUpperCase(), getInstance().DeviceId());
		}
		return decoded;
	}

}
