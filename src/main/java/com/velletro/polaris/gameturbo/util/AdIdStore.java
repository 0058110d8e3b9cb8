/*
 * Persists one advertising ID string through ConfigHelper under a single config key, using null as
 * the fallback for every read. The constructor seeds the key once, store and restore write and
 * read it directly, and isStored reports whether a read yields a value.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;

public class AdIdStore {
	
	private static final String noDefault = null;
	private static final ConfigKey adIdKey = ConfigKey.CONF_STRING_ADID;
	
	Context context;

	public AdIdStore(Context con)
	{
		context = con;
		
		// While nothing is stored for this key, construction stores the null default.
		if(ConfigHelper.isUninitialized(con, adIdKey))
			ConfigHelper.setConfigString(context, adIdKey, noDefault);
		
	}

	/*****************************************************
	 * @ID API
	 *****************************************************/
	public void storeAdId(String id)
	{
		ConfigHelper.setConfigString(context, adIdKey, id);
	}

	public String restoreAdId()
	{
		return ConfigHelper.getConfigString(context, adIdKey, noDefault);  
	}

	/**
	 * True exactly when restoreAdId would return a non-null string.
	 */
	public boolean isStored()
	{
		String dflt;

		dflt = ConfigHelper.getConfigString(context, adIdKey, noDefault);

		if(dflt != null)
			return true;

		return false;
	}

}
