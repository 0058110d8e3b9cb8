/*
 * Applies device toggles through Android system services and settings: mobile data, Bluetooth,
 * brightness mode, the GPS broadcast, auto-rotation, master sync and ringer mode. Each requested
 * value is mirrored into a DeviceSettingsState. The getters read only that mirror and never the
 * device, so they return what this object last set, or false and 0 before any set.
 */
package com.velletro.polaris.gameturbo.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceSettings
{
	/**
	 * Holds the values last requested through this object; a fresh instance starts with every flag
	 * false and mode 0.
	 */
	DeviceSettingsState state;

	public DeviceSettings()
	{
		state = new DeviceSettingsState();
	}

	// 모바일 데이터 설정 
	public void setNetworkData(Context con, boolean bool)
	{
		try
		{
			// From Android 8 the switch is public on TelephonyManager, and ConnectivityManager's
			// service no longer has the method used below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				((TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(bool);
				state.setDataNetwork(bool);
				return;
			}
			// Before Android 8 the switch is reached by reflection: the manager's private mService
			// field holds the internal service object, and its setMobileDataEnabled is invoked.
			ConnectivityManager connectivityManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
			String classServiceName = connectivityManager.getClass().getName(); // service name

			java.lang.reflect.Field field = Class.forName(classServiceName).getDeclaredField("mService");
			field.setAccessible(true);
			Object service = field.get(connectivityManager);
			String classServiceName2 = service.getClass().getName();
			java.lang.reflect.Method method = Class.forName(classServiceName2).getDeclaredMethod("setMobileDataEnabled",boolean.class);
			method.setAccessible(true);
			method.invoke(service, bool);
			// Reached only when every call above succeeded; any exception is swallowed, and the
			// state keeps its earlier value.
			state.setDataNetwork(bool);
		}catch(Exception e){}
	}
	public boolean getNetworkData()
	{
		return state.isDataNetwork();
	}

	// 블루투스 설정
	public void setBluetooth(Context con, boolean bool)
	{
		BluetoothAdapter adapter = getBluetoothAdapter(con);

		if (adapter != null) {
			if (bool)
				adapter.enable();
			else
				adapter.disable();
		}

		// The request is recorded even when no adapter exists, so getBluetooth can report true on
		// a device without Bluetooth.
		state.setBluetooth(bool);

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private BluetoothAdapter getBluetoothAdapter(Context context) {
		BluetoothAdapter adapter;

		// When this flag is set, the adapter comes from BluetoothManager. Otherwise, or if the
		// service is not a BluetoothManager, it comes from the default adapter.
		if (DeviceUtil.JELLYBEAN_MR2_AVAILABLE) {
			Object bluetoothManagerInstance = context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothManager bluetoothManager = null;
			if (bluetoothManagerInstance instanceof BluetoothManager) {
				bluetoothManager = (BluetoothManager) bluetoothManagerInstance;
			}

			if (bluetoothManager != null) {
				adapter = bluetoothManager.getAdapter();
			} else
				adapter = BluetoothAdapter.getDefaultAdapter();
		} else {
			adapter = BluetoothAdapter.getDefaultAdapter();

		}
		return adapter;
	}

	public boolean getBluetooth()
	{
		return state.isBluetooth();
	}

	// 화면밝기 설정
	public void setIllumination(Context con, boolean bool)
	{
		// true selects automatic brightness and false selects manual; the brightness level itself
		// is not changed.
		if (bool)
			Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC );
		else
			Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		state.setIllumination(bool);
	}
	
	public boolean getIllumination()
	{
		return state.isIillumination();
	}

	// GPS setting
	public void setGps(Context con, boolean bool)
	{
		// Only broadcasts a GPS change intent carrying an enabled extra; the state records the
		// request regardless of what any receiver does.
		Intent poke = new Intent("android.location.GPS_ENABLED_CHANGE");  
		if (bool)
		{
			poke.putExtra("enabled", true);  
		}
		else
		{
			poke.putExtra("enabled", false);  
		}
		con.sendBroadcast(poke); 
		state.setGps(bool);
	}
	
	public boolean getGps()
	{
		return state.isGps();
	}

	// 자동회전
	public void setAutoRotation(Context con, boolean bool)
	{
		// Written as 1 for on and 0 for off.
		Settings.System.putInt(con.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, (bool ? 1 : 0));
		state.setRotation(bool);
	}
	
	public boolean getAutoRotation()
	{
		return state.isRotation();
	}

	public void setSync(boolean bool)
	{
		ContentResolver.setMasterSyncAutomatically(bool);
		state.setSynchronization(bool);
	}
	
	public boolean getSync()
	{
		return state.isSynchronization();
	}

	// 사운드
	public void setMode(Context con,int i)
	{
		AudioManager audioManager = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
		// Mode 0 leaves the ringer alone, 1 sets vibrate, 2 silent and 3 normal. Any other number
		// also changes nothing, but it is still recorded in the state.
		switch(i)
		{
		case 0 : break;
		case 1 : audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); break;
		case 2 : audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); break;
		case 3 : audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL); break;
		}
		state.setMode(i);
	}
	
	public int getMode()
	{
		return state.getMode();
	}
}
