/*
 * Holds the app's settings as static fields and mirrors most of them to the private
 * SharedPreferences file "vgconf". load copies stored values into the fields and save writes them
 * back. The getters and setters in between change only memory, so a change outlasts the process
 * only after save. engineChecked, rootChecked, dialogShown and updateStarted are never read or
 * written by load or save, so they reset on each process start. Call load before save, because
 * save writes every persisted field and would replace stored values with the in-memory defaults.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.SharedPreferences;

class ConfigPrefs {
	/**
	 * Assigned only by load and read only there; save opens its own editor instead of using this
	 * field.
	 */
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor prefsEditor = null;
	private static boolean engineChecked = false;
	private static boolean rootChecked = false;
	private static boolean dialogShown = false;
	private static boolean serviceOnOff = false;
	private static boolean updateStarted = false;
	private static boolean realScan = false;
	/**
	 * realInstApp, realRunApp and realSdcard start true, but load replaces them with false when
	 * their keys are absent, so the true defaults hold only until load is called.
	 */
	private static boolean realInstApp = true;
	private static boolean realRunApp = true;
	private static boolean realSdcard = true;
	private static String processList = "";
	private static boolean reservation = false;
	/**
	 * The reserved time defaults to 14:00 both here and in load; no setter checks the hour or
	 * minute range.
	 */
	private static int reservHour = 14;
	private static int reservMinute = 0;
	private static boolean reserveScanning = false;
	private static int rootingState = 0;
	private static boolean updateEver = false;
	private static String updateAddress = "";
	private static String licenseKey = "";
	private static String lastCheckAuth = "";
	
	public static void load(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. Each key string here must match the one in save exactly,
		// including "reserve_scaning"; a key spelled differently in one place would read its
		// default every time.
		prefs = context.getSharedPreferences("vgconf", 0);
		
		setServiceOnOff(prefs.getBoolean("serviceOnOff", false));
		setRealScan(prefs.getBoolean("real_scan", false));
		setRealInstApp(prefs.getBoolean("real_inst_app", false));
		setRealRunApp(prefs.getBoolean("real_run_app", false));
		setRealSdcard(prefs.getBoolean("real_sdcard", false));
		setProcessList(prefs.getString("process_list", ""));
		
		setReservation(prefs.getBoolean("reservation", false));
		setReservHour(prefs.getInt("reserv_hour", 14));
		setReservMinute(prefs.getInt("reserv_minute", 0));
		
		setReserveScanning(prefs.getBoolean("reserve_scaning", false));
		setRootingState(prefs.getInt("rooting_state", 0));
		setUpdateAddress(prefs.getString("update_address", ""));
		setUpdateEver(prefs.getBoolean("update_ever", false));
		
		setLicenseKey(prefs.getString("licenseKey", ""));
		setLastCheckAuth(prefs.getString("lastcheckauth", ""));
		
	}
	
	public static void save(Context context) {
		// A new editor is opened on each call. All fifteen persisted values are staged from the
		// getters and written together in one commit.
		prefsEditor = context.getSharedPreferences("vgconf", 0).edit();
		
		prefsEditor.putBoolean("serviceOnOff", getServiceOnOff());
		prefsEditor.putBoolean("real_scan", getRealScan());
		prefsEditor.putBoolean("real_inst_app", getRealInstApp());
		prefsEditor.putBoolean("real_run_app", getRealRunApp());
		prefsEditor.putBoolean("real_sdcard", getRealSdcard());
		prefsEditor.putString("process_list", getProcessList());
		
		prefsEditor.putBoolean("reservation", getReservation());
		prefsEditor.putInt("reserv_hour", getReservHour());
		prefsEditor.putInt("reserv_minute", getReservMinute());
		
		prefsEditor.putBoolean("reserve_scaning", getReserveScanning());
		prefsEditor.putInt("rooting_state", getRootingState());
		prefsEditor.putString("update_address", getUpdateAddress());
		prefsEditor.putBoolean("update_ever", getUpdateEver());
		
		prefsEditor.putString("licenseKey", getLicenseKey());
		prefsEditor.putString("lastcheckauth", getLastCheckAuth());
		// commit writes to storage synchronously on the calling thread before returning.
		prefsEditor.commit();
	}
	
	public static void setLastCheckAuth(String alastCheckAuth) {
		lastCheckAuth = alastCheckAuth;
	}
	
	public static String getLastCheckAuth() {
		return lastCheckAuth;
	}
	
	public static void setLicenseKey(String alicensekey) {
		licenseKey = alicensekey;
	}
	
	public static String getLicenseKey() {
		return licenseKey;
	}
	
	public static boolean getServiceOnOff() {
		return serviceOnOff;
	}

	public static void setServiceOnOff(boolean aserviceOnOff) {
		serviceOnOff = aserviceOnOff;
	}

	public static boolean getRealScan() {
		return realScan;
	}

	public static void setRealScan(boolean arealScan) {
		realScan = arealScan;
	}

	public static boolean getRealInstApp() {
		return realInstApp;
	}

	public static void setRealInstApp(boolean arealInstApp) {
		realInstApp = arealInstApp;
	}

	public static boolean getRealRunApp() {
		return realRunApp;
	}

	public static void setRealRunApp(boolean arealRunApp) {
		realRunApp = arealRunApp;
	}

	public static boolean getRealSdcard() {
		return realSdcard;
	}

	public static void setRealSdcard(boolean arealSdcard) {
		realSdcard = arealSdcard;
	}

	public static String getProcessList() {
		return processList;
	}

	public static void setProcessList(String aprocessList) {
		processList = aprocessList;
	}

	public static boolean getEngineChecked() {
		return engineChecked;
	}

	public static void setEngineChecked(boolean aengineChecked) {
		engineChecked = aengineChecked;
	}

	public static boolean getDialogShown() {
		return dialogShown;
	}

	public static void setDialogShown(boolean adialogShown) {
		dialogShown = adialogShown;
	}

	public static boolean getReservation() {
		return reservation;
	}

	public static void setReservation(boolean areservation) {
		reservation = areservation;
	}

	public static int getReservHour() {
		return reservHour;
	}

	public static void setReservHour(int areservHour) {
		reservHour = areservHour;
	}

	public static int getReservMinute() {
		return reservMinute;
	}

	public static void setReservMinute(int areservMinute) {
		reservMinute = areservMinute;
	}

	/**
	 * rootChecked has no setter in this class, so it stays at its initial false here.
	 */
	public static boolean getRootChecked() {
		return rootChecked;
	}

	public static int getRootingState() {
		return rootingState;
	}

	public static void setRootingState(int arootingState) {
		rootingState = arootingState;
	}

	public static boolean getReserveScanning() {
		return reserveScanning;
	}

	public static void setReserveScanning(boolean areserveScanning) {
		reserveScanning = areserveScanning;
	}

	public static boolean getUpdateEver() {
		return updateEver;
	}

	public static void setUpdateEver(boolean aupdateEver) {
		updateEver = aupdateEver;
	}

	public static boolean getUpdateStarted() {
		return updateStarted;
	}

	public static void setUpdateStarted(boolean aupdateStarted) {
		updateStarted = aupdateStarted;
	}

	public static String getUpdateAddress() {
		return updateAddress;
	}

	public static void setUpdateAddress(String aupdateAddress) {
		updateAddress = aupdateAddress;
	}
}
