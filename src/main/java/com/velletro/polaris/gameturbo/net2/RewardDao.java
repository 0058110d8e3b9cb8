/*
 * Data access for the reward table in the singleton RewardDbHelper database, converting between
 * RewardInfo objects and rows. open or openReadOnly must run first, because truncate, insertItem,
 * updateItem and getRow all use the database field, which stays null until then. Rows read back
 * become a RewardInfo or a PackageRewardInfo, depending on their stored type.
 */
package com.velletro.polaris.gameturbo.net2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RewardDao {
	/**
	 * Uses the helper's column array, so getRow returns all eight schema columns in schema order.
	 */
	private static final String[] columns = RewardDbHelper.REWARD_COLUMNS;

	private Context context;
	
	private RewardDbHelper helper;
	private SQLiteDatabase database;

	public RewardDao(Context context) {
		this.context = context;
		// Every DAO shares one helper, which keeps only the first context passed to getInstance.
		helper = RewardDbHelper.getInstance(this.context);
		database = null;
		
	}

	public SQLiteDatabase open() {
		database = helper.getWritableDatabase();
		return database;
	}

	/**
	 * Asks for a writable database, exactly as open does.
	 */
	public SQLiteDatabase openReadOnly() {
		database = helper.getWritableDatabase();
		return database;
	}

	/**
	 * Closes nothing; the database and helper stay open after this call.
	 */
	public void close() {

	}

	public void truncate() {
		// A null where clause removes every row of reward.
		database.delete("reward", null, null);
		return;
	}



	private ContentValues toContentValues(RewardInfo rewardInfo) {
		// _id is left out, so insert gets a new autoincrement key and update keeps the existing
		// key; booleans are stored as 1 or 0.
		ContentValues cv = new ContentValues();
		cv.put("_data", rewardInfo.getData());
		cv.put("_type", rewardInfo.getType().toInt());
		cv.put("start_date", rewardInfo.getValidStartDateLong());
		cv.put("end_date", rewardInfo.getValidEndDateLong());
		cv.put("_eventTime", rewardInfo.getEventDateLong());
		cv.put("_isServerSend", rewardInfo.isServerSend() ? 1 : 0);
		cv.put("_isListRemoved", rewardInfo.isServerRemoved() ? 1 : 0);
		return cv;
	}

	/**
	 * 取得RewardInfo物件。
	 * 
	 */
	public RewardInfo getRewardInfo(Cursor cursor) {
		RewardInfo rewardInfo;
		// The cursor must be on a row; APP_INSTALL produces a PackageRewardInfo and any other type
		// a plain RewardInfo, both filled by getAppInfo.
		RewardType type = RewardType
				.getRewardType(cursor.getInt(cursor.getColumnIndex("_type")));
		if (type == RewardType.APP_INSTALL) {
			rewardInfo = new PackageRewardInfo();
		} else {
			rewardInfo = new RewardInfo();
		}
		return getAppInfo(cursor, rewardInfo);
	}

	/**
	 * 複製cursor內容 到 RewardInfo.
	 * 
	 */
	public static RewardInfo getAppInfo(Cursor cursor, RewardInfo rewardInfo) {
		// getColumnIndex returns -1 for an absent column, so the cursor must include all eight
		// columns, as getRow's does.
		rewardInfo.keyid = cursor.getLong(cursor.getColumnIndex("_id"));
		rewardInfo.setData(cursor.getString(cursor.getColumnIndex("_data")));
		rewardInfo.setType(RewardType.getRewardType(cursor.getInt(cursor
				.getColumnIndex("_type"))));
		rewardInfo.setValidStartDate(cursor.getLong(cursor
				.getColumnIndex("start_date")));
		rewardInfo.setValidEndDate(cursor.getLong(cursor
				.getColumnIndex("end_date")));
		rewardInfo.setEventDate(cursor.getLong(cursor
				.getColumnIndex("_eventTime")));
		// Only a stored 1 reads as true; 0 or any other value reads as false.
		rewardInfo.setServerSend(cursor.getInt(cursor
				.getColumnIndex("_isServerSend")) == 1);
		rewardInfo.setServerRemoved(cursor.getInt(cursor
				.getColumnIndex("_isListRemoved")) == 1);
		return rewardInfo;
	}

	/**
	 * 
	 * @param rewardInfo
	 * @return -1 on error, otherwise the inserted row id.
	 */
	public long insertItem(RewardInfo rewardInfo) {
		ContentValues cv = toContentValues(rewardInfo);
		return database.insert("reward", null, cv);
	}

	/**
	 * 
	 * @param rewardInfo
	 * @return true is success, false is not.
	 */
	public boolean updateItem(RewardInfo rewardInfo) {
		ContentValues cv = toContentValues(rewardInfo);
		// The row is matched by keyid, so the object should come from a read row; an unsaved
		// object whose keyid matches no row returns false.
		String whereSubstitutions[] = { rewardInfo.keyid + "" };
		return database.update("reward", cv,
				RewardDbHelper.REWARD_KEY_ID + "=?", whereSubstitutions) == 1;
	}

	/**
	 * 
	 * @return cursor should close.
	 */
	public Cursor getRow() {
		SQLiteDatabase db = database;
		// Rows come back in ascending _id order, which for autoincrement keys is insertion order.
		Cursor cursor = db.query("reward", columns, null, null, null, null,
				RewardDbHelper.REWARD_KEY_ID + " COLLATE NOCASE ASC");
		return cursor;
	}
}
