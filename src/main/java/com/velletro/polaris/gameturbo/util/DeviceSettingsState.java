/*
 * Plain holder of the device toggles and ringer mode last requested, which DeviceSettings writes
 * and reads back; it touches no system setting itself. Fields start false and 0. The nfc flag has
 * accessors, but DeviceSettings never sets it.
 */
package com.velletro.polaris.gameturbo.util;

public class DeviceSettingsState {
	boolean dataNetwork;
	boolean bluetooth;
	boolean illumination;
	boolean gps;
	boolean rotation;
	boolean synchronization; 
	boolean nfc;
	/**
	 * Ringer code as passed to DeviceSettings.setMode: 0 unchanged, 1 vibrate, 2 silent, 3 normal.
	 */
	int mode;

	public void setDataNetwork(boolean bool)
	{
		dataNetwork = bool;
	}
	public boolean isDataNetwork()
	{
		return dataNetwork;
	}

	public void setBluetooth(boolean bool)
	{
		bluetooth = bool;
	}
	public boolean isBluetooth()
	{
		return bluetooth;
	}

	public void setIllumination(boolean bool)
	{
		illumination = bool;
	}
	public boolean isIillumination()
	{
		return illumination;
	}

	public void setGps(boolean bool)
	{
		gps = bool;
	}
	public boolean isGps()
	{
		return gps;
	}

	public void setRotation(boolean bool)
	{
		rotation = bool;
	}
	public boolean isRotation()
	{
		return rotation;
	}

	public void setSynchronization(boolean bool)
	{
		synchronization = bool;
	}
	public boolean isSynchronization()
	{
		return synchronization;
	}

	public void setNfc(boolean bool)
	{
		nfc = bool;
	}
	public boolean isNfc()
	{
		return nfc;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
	public int getMode()
	{
		return mode;
	}
}
