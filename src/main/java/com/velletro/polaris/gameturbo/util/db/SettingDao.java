/*
 * Reads and writes name/value rows in the settings table through SettingDbHelper's shared
 * database. open must be called first, since every query, insert, update and delete uses the
 * database field it sets. Lookups go by name through queryByName, and updateSetting either inserts
 * a missing name or rewrites the value of the first matching row by its id.
 */
package com.velletro.polaris.gameturbo.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velletro.polaris.gameturbo.appinfo.SortingPreference;

public class SettingDao {

	public static final String KEY_DBORDER = "DBORDER";
	
	private static final String[] columns = SettingDbHelper.COLUMNS;

	private SettingDbHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	

	protected Context getContext() {
		return context;
	}
	
	public SettingDao(Context ctx) {
		context = ctx;
		dbHelper = SettingDbHelper.getInstance(ctx);
		database = null;
	}
	
	public SQLiteDatabase open() {
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	public SQLiteDatabase openReadOnly() {
		database = dbHelper.getWritableDatabase();
		return database;
	}
	
	public void close() {
	}
	
	public void truncate() {
		database.delete(SettingDbHelper.DATABASE_TABLE, null, null);
	}

	/**
	 * Seeds the table with a DBORDER row holding the stored sorting type as an integer string.
	 */
	public void createDb() {
		Setting target = new Setting();
		target.setName(SettingDao.KEY_DBORDER);
		target.setValue(String.valueOf(new SortingPreference(getContext()).getStoredSortingType().toInt()));
		database.insert(SettingDbHelper.DATABASE_TABLE, null, toContentValues(target));
	}
	
	private static Setting readSetting(Cursor cursor) {
		return getSetting(cursor, new Setting());
	}

	/**
	 * Needs the cursor positioned on a row that has the _id, _name and _value columns.
	 */
	public static Setting getSetting(Cursor cursor, Setting target) {
		target.setKey(cursor.getLong(cursor.getColumnIndex(SettingDbHelper.KEY_ID)));
		target.setName(cursor.getString(cursor.getColumnIndex(SettingDbHelper.NAME)));
		target.setValue(cursor.getString(cursor.getColumnIndex(SettingDbHelper.VALUE)));
		return target;
	}

	/**
	 * Returns null when no row has the name; with duplicates, it takes the first row the query
	 * returns.
	 */
	public Setting getSetting(String key) {
		Setting target = null;
		Cursor cursor = queryByName(key);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			target = readSetting(cursor);
		}
		cursor.close();
		return target;
	}
	
	/**
	 * Same lookup as getSetting(String), but returns only the value, or null when the name is
	 * missing.
	 */
	public String getValue(String key) {
		String result = null;
		Setting target = null;
		Cursor cursor = queryByName(key);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			target = readSetting(cursor);
		}
		if( target != null ){
			result = target.getValue();
		}
		cursor.close();
		return result;
	}


	private Cursor queryByName(String key) {
		String [] args = new String[] {
			key
		};
		Cursor cursor = database.query(SettingDbHelper.DATABASE_TABLE, columns, SettingDbHelper.NAME + "=?", args, null, null, null);
		return cursor;
	}
	
	public void updateSetting(String key, String value) { 
		Setting target = getSetting(key);
		if( target == null ){
			insertSetting(key, value);
		}else{
			updateValue(target.getKey(), value);
		}
	}
	
	/**
	 * The Setting here has no name, so toContentValues leaves the name column out and only the
	 * value changes.
	 */
	private void updateValue(long key, String value) { 
		Setting target = new Setting();
		target.setValue(value);
		
		String [] args = new String[] {
				String.valueOf(key)
		};
		database.update(SettingDbHelper.DATABASE_TABLE, toContentValues(target), SettingDbHelper.KEY_ID + "=?", args);
	}
	
	public void insertSetting(String key, String value) { 
		Setting target = new Setting();
		target.setName(key);
		target.setValue(value);
		insert(target);
	}
	
	private void insert(Setting target) {
		ContentValues contentValues = toContentValues(target);
        database.insert(SettingDbHelper.DATABASE_TABLE, null, contentValues);
	}
	
	/**
	 * The name goes in only when non-null; the table declares name and value not null, so a stored
	 * row needs both.
	 */
	private ContentValues toContentValues(Setting target) {
		ContentValues contentValues = new ContentValues();
		if(target.getName() != null){
			contentValues.put(SettingDbHelper.NAME, target.getName());
		}
		contentValues.put(SettingDbHelper.VALUE, target.getValue());
		return contentValues;
	}
}
