/*
 * Singleton SQLiteOpenHelper for setting.db, whose version-1 schema is one app_info table with an
 * autoincrement id and name and value text columns. Both database getters block while mIsOpened is
 * true, and close wakes waiting threads before closing.
 */
package com.velletro.polaris.gameturbo.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "setting.db";
	public static final String DATABASE_TABLE = "app_info";
	
	public static final String[] COLUMNS = { SettingDbHelper.KEY_ID, SettingDbHelper.NAME, SettingDbHelper.VALUE };

	public static final String APPS_LIST_URI = "content://com.velletro.polaris.familyguard/setting/";
	
	public static final int BOOL_FALSE= 0;
	public static final int BOOL_TRUE = 1;

	public static final String KEY_ID = "_id";
	public static final String NAME= "_name";
	public static final String VALUE = "_value";

	public boolean mIsOpened;
	public boolean mHadLock;
	private static SettingDbHelper instance;

	static {
		instance = null;
	}
	
	/**
	 * Creates the helper on the first call only; later calls return it and ignore their context.
	 */
	public static SettingDbHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new SettingDbHelper(ctx, DATABASE_NAME);
		}
		return instance;
	}
	
	private SettingDbHelper(Context ctx, String name) {
		super(ctx, name, null, 1);
	}
	

	@Override
	public void onCreate(SQLiteDatabase database) {
		String queryCreate = "";
		
		queryCreate = 
				"create table " + DATABASE_TABLE + " (" 
			+	KEY_ID + " integer primary key autoincrement, "
			+	NAME+ " text not null, "
			+	VALUE+ " text not null); ";
		database.execSQL(queryCreate);
																
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	
	}

	@Override public SQLiteDatabase getReadableDatabase() {
		synchronized (instance) {
			// The loop rechecks mIsOpened after every wake-up, and an interrupt only restarts the
			// wait; mHadLock is true while a caller waits.
			while (mIsOpened) {
				try {
					mHadLock = true;
					wait();
				} catch (InterruptedException e) {

				}
			}
			mHadLock = false;
		}
		SQLiteDatabase db = super.getReadableDatabase();
		return db;
	}

	@Override public SQLiteDatabase getWritableDatabase() {
		synchronized (instance) {
			while (mIsOpened) {
				try {
					mHadLock = true;
					wait();
				} catch (InterruptedException e) {

				}
			}
			mHadLock = false;
		}
		SQLiteDatabase db = super.getWritableDatabase();
		return db;
	}
	@Override 
	public synchronized void close() {
		// notifyAll wakes threads waiting in either getter so they recheck mIsOpened.
		synchronized (instance) {
			notifyAll();
		}
		super.close();
	}
}
