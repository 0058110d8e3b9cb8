/*
 * Wraps one SharedPreferences file, opened in multi-process mode, with typed get and set helpers
 * keyed by string. Every read first bumps a stored read counter, and every write first bumps a
 * stored write counter; each counter update is committed synchronously on its own. The setters
 * then put the value and commit, returning the commit result, while setPreferenceIntApply applies
 * asynchronously instead. getPreferenceLong converts values that were stored as int.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.velletro.polaris.gameturbo.GTApp;

public final class PreferenceStore
{
	/**
	 * The counter keys live in the same file as the callers' data, so they share its key space and
	 * resetPreference wipes them.
	 */
	protected static final  String Preference_Write_Connt = "_PREF_WRITECOUNT"; 
	protected static final  String Preference_Read_Connt  = "_PREF_READCOUNT"; 
		
	/**
	 * Synchronized so that concurrent writers do not read the same count. The returned editor is
	 * the one already used for the counter commit, and the caller's put and commit go through it.
	 */
	protected synchronized static Editor openWriteEditor(Context context)
	{
		SharedPreferences pre = getPreferences(context);
		
		int writeCount = pre.getInt(Preference_Write_Connt, 0); 
		Editor editPre = pre.edit(); 
		editPre.putInt(Preference_Write_Connt, ++writeCount).commit();
				
		return editPre;
	}
	
	/**
	 * Builds the package's default preferences name from the app context, while getPreferences
	 * opens a fixed literal name.
	 */
	public static String getDefaultSharedPreferencesName()
	{
		Context context = GTApp.getAppContext();
		return context.getPackageName() + "_preferences";
	}
	
	protected static SharedPreferences openReadPreferences(Context context)
	{
		SharedPreferences pre = getPreferences(context);

		int readCount = pre.getInt(Preference_Read_Connt, 0); 
		pre.edit().putInt(Preference_Read_Connt, ++readCount).commit();		
		
		return pre;
	}

	

	protected static SharedPreferences getPreferences(Context context)
	{
		// A null context falls back to the app context; if that is also null, this returns null.
		if(null==context)
		{
			context = GTApp.getAppContext();
			
			if(null==context)
			{
				return null;
			}			
		}
		
		SharedPreferences pre = context.getSharedPreferences("com.velletro.polaris.gameturbo_preferences",
				Context.MODE_MULTI_PROCESS);
		return pre;
	}
	
	public static boolean getPreferenceExist(Context context, String key)
	{
		SharedPreferences pre = openReadPreferences(context);
		
		return pre.contains(key);
	}

	public static boolean getPreferenceBoolean(Context context, String key, boolean defaultVal)
	{
		SharedPreferences pre = openReadPreferences(context);	
		
		return pre.getBoolean(key, defaultVal);
	}

	public static int getPreferenceInt(Context context, String key, int defaultVal)
	{
		SharedPreferences pre = openReadPreferences(context);
		
		return pre.getInt(key, defaultVal);
	}

	public static long getPreferenceLong(Context context, String key, long defaultVal)
	{
		SharedPreferences pre = openReadPreferences(context);
		
		long result = defaultVal;
		
		// Example: a key holding int 5 makes getLong throw ClassCastException, the int read gives
		// 5, and 5 is rewritten as a long so later reads take the first path.
		try{
			result = pre.getLong(key, defaultVal);
		}catch(ClassCastException e){
			// for old types
			int intdef = 0;
			// Clamps the default so the int cast cannot wrap: a default of 2^40 becomes
			// Integer.MAX_VALUE for the int read.
			if(defaultVal >= Integer.MAX_VALUE){
				intdef = Integer.MAX_VALUE;
			}else{
				intdef = (int)defaultVal;
			}
			try{
				intdef = openReadPreferences(context).getInt(key, intdef);
				result = intdef;
			}catch(ClassCastException e1){
				// no shared pref
			}
			// Also runs when the int read failed; result is then still defaultVal, and that
			// default is stored as a long over the old value.
			setPreferenceLong(context, key, result);
		}
		
		return result;
	}

	public static String getPreferenceString(Context context, String key, String defaultVal)
	{
		SharedPreferences pre = openReadPreferences(context);
		
		return pre.getString(key, defaultVal);
	}

	public static boolean setPreferenceBoolean(Context context, String key, boolean value)
	{
		Editor edit = openWriteEditor(context);
		
		edit.putBoolean(key, value);

		return commitChange(edit, key, value);
	}

	public static boolean setPreferenceInt(Context context, String key, int value)
	{
		Editor edit = openWriteEditor(context);
		
		edit.putInt(key, value);
		
		return commitChange(edit, key, value);
	}

	public static void setPreferenceIntApply(Context context, String key, int value)
	{
		Editor edit = openWriteEditor(context);
		
		// The lock covers only the put. apply then updates memory at once and writes to disk in
		// the background.
		synchronized(edit)
		{
			edit.putInt(key, value);			
		}
		
		edit.apply();
	}
	
	public static boolean setPreferenceLong(Context context, String key, long value)
	{
		Editor edit = openWriteEditor(context);
		
		edit.putLong(key, value);
				
		return commitChange(edit, key, value);
	}

	public static boolean setPreferenceString(Context context, String key, String value)
	{
		Editor edit = openWriteEditor(context);
		
		edit.putString(key, value);
		
		return commitChange(edit, key, value);
	}

	private static boolean commitChange(Editor editPre, Object key, Object value)
	{
		boolean bCommit = editPre.commit();
							
		return bCommit;
	}

	public static boolean resetPreference() 
	{		
		// Clears the whole file, including both counters; the write counter is bumped and
		// committed first and then wiped with everything else.
		return openWriteEditor(GTApp.getAppContext()).clear().commit();
	}

}
