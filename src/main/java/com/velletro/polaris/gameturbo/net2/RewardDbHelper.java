/*
 * Singleton SQLiteOpenHelper for reward.db, version 1, holding the eight-column reward table. Its
 * database getters first wait on the helper's monitor while the public flag mIsOpened is true,
 * then run a probe query and create the table if it fails. close wakes any waiting threads before
 * closing.
 */
package com.velletro.polaris.gameturbo.net2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class RewardDbHelper extends SQLiteOpenHelper {

	private static RewardDbHelper instance = null;
	
	public static RewardDbHelper getInstance(Context context) {
		// Created on first call and then reused; later contexts are ignored.
		if (instance == null) {
			instance = new RewardDbHelper(context, DATABASE_NAME);
		}
		return instance;
	}

	private RewardDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	public static final String DATABASE_NAME = "reward.db";

	public static final String REWARD_DATABASE_TABLE = "reward";

	public static final String REWARD_KEY_ID = "_id";
	public static final String REWARD_DATA = "_data";
	public static final String REWARD_INT_TYPE = "_type";
	public static final String REWARD_VALID_START_DATE = "start_date";
	public static final String REWARD_VALID_END_DATE = "end_date";
	public static final String REWARD_EVENT_TIME = "_eventTime";
	public static final String REWARD_BOOL_SERVERSEND = "_isServerSend";
	public static final String REWARD_BOOL_LISTREMOVED = "_isListRemoved";
    /**
     * Integer forms of true and false for the two boolean columns.
     */
    public static final int BOOL_TRUE = 1;
    public static final int BOOL_FALSE = 0;

	/**
	 * This order fixes both createTable's column order and the projection RewardDao.getRow uses.
	 */
	public static final String[] REWARD_COLUMNS = new String[] { REWARD_KEY_ID,
			REWARD_DATA, REWARD_INT_TYPE,
			REWARD_VALID_START_DATE, REWARD_VALID_END_DATE,
			REWARD_EVENT_TIME, REWARD_BOOL_SERVERSEND,
			REWARD_BOOL_LISTREMOVED };

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		// Empty, so a higher version number would leave the existing table unchanged.
		return;
	}

	private void createTable(SQLiteDatabase database) {
		// 建立資料表
		String builder = "create table "
				+ REWARD_DATABASE_TABLE + " ("
				+ REWARD_COLUMNS[0]
				+ " integer primary key autoincrement, "
				+ REWARD_COLUMNS[1] + " text not null, "
				+ REWARD_COLUMNS[2] + " integer not null,  "
				+ REWARD_COLUMNS[3] + " text not null, "
				+ REWARD_COLUMNS[4] + " text not null, "
				+ REWARD_COLUMNS[5] + " text not null, "
				+ REWARD_COLUMNS[6] + " integer not null, "
				+ REWARD_COLUMNS[7] + " integer not null "
				+ "); ";
		// Runs on first creation and again whenever a getter's probe query fails.
		database.execSQL(builder);
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		// wait needs this object's monitor, which holds because the singleton instance is this
		// object; mHadLock marks that a caller had to wait and is cleared once the flag drops.
		synchronized (instance) {
			while (mIsOpened) {
				try {
					mHadLock = true;
					this.wait();
				} catch (InterruptedException ex) {
				}
			}
			mHadLock = false;
		}
		SQLiteDatabase db = super.getReadableDatabase();
		try {
			// The probe only checks that reward can be queried; its cursor is closed at once.
			db.rawQuery("SELECT _id FROM reward;", null).close();
		} catch (SQLiteException ex) {
			createTable(db);
		}
		return db;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (instance) {
			// Same wait as getReadableDatabase; an interrupt is swallowed and the flag is checked
			// again.
			while (mIsOpened) {
				try {
					mHadLock = true;
					this.wait();
				} catch (InterruptedException ex) {
				}
			}
			mHadLock = false;
		}
		SQLiteDatabase db = super.getWritableDatabase();

		try {
			db.rawQuery("SELECT _id FROM reward;", null).close();
		} catch (SQLiteException ex) {
			createTable(db);
		}
		return db;
	}

	@Override
	public synchronized void close() {
		synchronized (instance) {
			// wake threads waiting in getReadableDatabase/getWritableDatabase
			this.notifyAll();
		}
		// Woken threads go on only once mIsOpened has become false.
		super.close();
	}

	/**
	 * While mIsOpened is true, every call to a database getter blocks.
	 */
	public boolean mIsOpened = false;
    public boolean mHadLock = false;
    
}
