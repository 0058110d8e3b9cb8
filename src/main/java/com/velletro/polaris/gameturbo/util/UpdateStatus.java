/*
 * Tracks whether a newer app version has been announced, keeping an update flag and the highest
 * announced version code in ConfigHelper. setUpdateAvailable raises the flag only for a code above
 * the stored one. isUpdateAvailable keeps the flag only while that code exceeds the installed
 * version. Otherwise it clears the flag and resets the stored code to the installed one.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;

/******************************************************
 * 업데이트 체크 여부를 관리하기 위한 클래스
 *
 ******************************************************/

public class UpdateStatus {
	
	private static final ConfigKey updateAvailableKey = ConfigKey.CONF_BOOL_UPDATEAVAILABLE;
	private static final ConfigKey versionCodeKey = ConfigKey.CONF_INT_UPDATEVERSIONCODE;
	
	Context context;

	public UpdateStatus(Context con)
	{
		// With a null context nothing is seeded and context stays null, so isUpdateAvailable
		// returns false and setUpdateNoitceComplete does nothing.
		if(con != null){
			
			context = con;
			
			if(ConfigHelper.isUninitialized(con, versionCodeKey))
			{
				ConfigHelper.setConfigBoolean(context, updateAvailableKey, false);
				ConfigHelper.setConfigInteger(context, versionCodeKey
						, DeviceUtil.getAppVersion(context));
			}
		}
	}

	public void resetForceDebugMode()
	{
	}
	
	public void setUpdateAvailable(int versionCode)
	{
		int curVersion = ConfigHelper.getConfigInteger(context
				, versionCodeKey, DeviceUtil.getAppVersion(context));
		
		// version update check
		if( versionCode > curVersion )
		{
			ConfigHelper.setConfigBoolean(context, updateAvailableKey, true);
			ConfigHelper.setConfigInteger(context, versionCodeKey, versionCode);
		}
	}
	
	public boolean isUpdateAvailable()
	{
		boolean updateAvailable = false;
		
		if( context == null)
			return false;
		
		updateAvailable = ConfigHelper.getConfigBoolean(context, updateAvailableKey, false);

		if( updateAvailable == false)
			return false;
		
		int curVersionCode = ConfigHelper.getConfigInteger(context, versionCodeKey, DeviceUtil.getAppVersion(context));
		int appVersionCode = DeviceUtil.getAppVersion(context);
		
		// Example: stored 12 and installed 11 keep the flag; after updating to 12, the flag is
		// cleared and 12 stays stored, so the notice stops.
		if ( curVersionCode > appVersionCode )
		{
			updateAvailable = true;
		}else{
			updateAvailable = false;
			setUpdateNoitceComplete();
			ConfigHelper.setConfigInteger(context, versionCodeKey
					, appVersionCode);
		}
		return updateAvailable;
		
	}
	
	public void setUpdateNoitceComplete()
	{
		if( context != null)
			ConfigHelper.setConfigBoolean(context, updateAvailableKey, false);		
	}
	
}
