/*
 * Creates and opens an SQLite database, at schema version 2, with three tables: app_info rows for
 * installed apps, app_setting_info rows (icon, name, comment) and app_setting rows (name, integer
 * value), where app_info and app_setting rows both carry an asi_id. getInstance is the only way to
 * get an object, because the constructor is private, so every caller shares one helper.
 * getReadableDatabase and getWritableDatabase block on that object's monitor while the public
 * mIsOpened flag is true. Waiting callers resume only after mIsOpened becomes false and the
 * monitor is notified, which close() does before closing the helper.
 */
package com.velletro.polaris.gameturbo.appinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppInfoDatabase extends SQLiteOpenHelper
{
	/**
	 * File name handed to SQLiteOpenHelper; together with version 2 in the constructor it picks
	 * the database that onCreate and onUpgrade manage.
	 */
	public static final String DATABASE_NAME = "appinfo.db";
	
	// Application information table
	public  static final String AI_DATABASE_TABLE = "app_info";
	public  static final String AI_KEY_ID = "_id";
	public  static final String AI_APP_NAME = "_name";
	public  static final String AI_APP_VERSIONCODE = "_verCode";
	public  static final String AI_APP_SIZE = "_size";
	public  static final String AI_APP_ICON_PATH = "_iconPath";
	public  static final String AI_PKG_NAME = "_pkg";
    /**
     * SQLite has no boolean type, so these flag columns are integer not null columns in onCreate.
     */
    public  static final String AI_IS_SYSTEM_APP = "_isSystemApp";
    public  static final String AI_IS_PROTECT = "_isProtect";
    public  static final String AI_IS_TAIL = "_isTail";
    public	static final String AI_RUN_DATE = "run_date";
    /**
     * Added in schema version 2: onUpgrade adds it with DEFAULT 0 to databases created at version
     * 1.
     */
    public	static final String AI_IS_NEW_OR_HIDDEN = "_isNewOrHidden";
    public	static final String AI_INSTALLED_TIME = "_installedTime";

    /**
     * app_setting rows point at app_setting_info only through a plain asi_id integer column;
     * onCreate declares no foreign key.
     */
    public	static final String AS_DATABASE_TABLE = "app_setting";
    public  static final String AS_ID = "as_id";
    /**
     * Same string as ASI_NAME; the two belong to different tables, so a query joining them needs
     * table-qualified names.
     */
    public  static final String AS_NAME = "name";
    public  static final String AS_VALUE = "value";

	
	// Colum of Application information table
    public static final String[] AI_COLUMNS = new String[] { AI_KEY_ID,
                                                             AI_PKG_NAME, 
                                                             AI_APP_NAME,
                                                             AI_RUN_DATE,
                                                             AI_APP_VERSIONCODE, 
                                                             AI_APP_SIZE, 
                                                             AI_APP_ICON_PATH,
                                                             AI_INSTALLED_TIME,
                                                             AI_IS_SYSTEM_APP,
                                                             AI_IS_PROTECT,
                                                             AppInfoDatabase.ASI_ID,
                                                             AI_IS_TAIL, 
                                                             AI_IS_NEW_OR_HIDDEN};
    
    
    // Application setting info table
	public  static final String ASI_DATABASE_TABLE = "app_setting_info";
	public  static final String ASI_ID = "asi_id";
	public	static final String ASI_ICON = "icon";
	public	static final String ASI_NAME = "name";
	public	static final String ASI_COMMENT = "comment";
    // Column of Application setting info table
    public static final String[] ASI_COLUMNS =  new String[] { ASI_ID,
                                                               ASI_ICON,
                                                               ASI_NAME,
                                                               ASI_COMMENT };
    
    /**
     * Starts with ASI_ID and then the table's own key, which is not the order onCreate declares
     * (as_id first, then asi_id).
     */
    public static final String[] AS_COLUMNS =  new String[] { ASI_ID,
                                                              AS_ID,
                                                              AS_NAME,
                                                              AS_VALUE };    
    
    public static final String APPS_LIST_URI = "content://com.velletro.polaris.familyguard/applist/";

    // 0 = false
    // Tail
    public static final int TAIL_FLAG_NORMAL = 0;

    // 1 = true
    // Add Button
    public static final int  TAIL_FLAG_ADDBTN = 1;

    // Values of AI_IS_NEW_OR_HIDDEN
    public static final int NEWORHIDDEN_FLAG_HIDDEN = -1;
    /**
     * 0 matches the column default, so rows inserted without this column read as normal.
     */
    public static final int NEWORHIDDEN_FLAG_NEW = 1;
    public static final int NEWORHIDDEN_FLAG_NORMAL = 0;

	/**
	 * Integer values for the flag columns, which are integers in the schema.
	 */
	public static final int BOOL_FALSE = 0;

	// 1 = true
	public static final int BOOL_TRUE = 1;
	
	/**
	 * Assigned only in getInstance; since the constructor is private, any AppInfoDatabase object
	 * is this one, so instance is non-null inside the open and close overrides that lock on it.
	 */
	private static AppInfoDatabase instance = null;
	/**
	 * While true, both open methods block; nothing in this class sets it, so it is driven only
	 * through this public field.
	 */
	public boolean mIsOpened;
	/**
	 * Set true before each wait in the open methods and false once a caller gets past its wait
	 * loop.
	 */
	public boolean mHadLock;
	
	/**
	 * Synchronized on the class, so concurrent first calls still create one helper; only the
	 * Context of the first call is kept.
	 */
	public static synchronized AppInfoDatabase getInstance(Context context)
	{
		if (null == instance)
		{
			instance = new AppInfoDatabase(context, DATABASE_NAME);
		}

		return instance;
	}
	
	private AppInfoDatabase(Context context, String name)
	{
		// Version 2: a new database runs onCreate, and a version-1 database runs onUpgrade(1, 2).
		super(context , name , null , 2);
	}

	// Creates the tables
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column order here differs from AI_COLUMNS (asi_id sits before _isProtect here, after it
		// there), so a cursor queried with AI_COLUMNS must be read in that array's order or by
		// column name.
		db.execSQL("create table " + AI_DATABASE_TABLE + 
				" (" +
				AI_KEY_ID + " integer primary key autoincrement, " + 
				AI_PKG_NAME + " text not null, " + 
				AI_APP_NAME + " text not null, " + 
                AI_RUN_DATE + " text not null, " +   
				AI_APP_VERSIONCODE + " text not null, " + 
				AI_APP_SIZE + " integer not null, " +
				AI_APP_ICON_PATH + "  text not null, " +
				AI_INSTALLED_TIME + " text not null, " + 
				AI_IS_SYSTEM_APP + " integer not null,  " + 
				ASI_ID + " integer not null, " + 
				AI_IS_PROTECT + " integer not null, " + 
				AI_IS_TAIL + " integer not null, " + 
                AI_IS_NEW_OR_HIDDEN + " integer DEFAULT 0" +                    
				"); ");
		
		
		db.execSQL("create table " + ASI_DATABASE_TABLE + 
				" (" +
				ASI_ID + " integer primary key autoincrement, " + 
				ASI_ICON + " text not null, " + 
				ASI_NAME + " text not null, " +
				ASI_COMMENT + " text" +
				"); ");



        // asi_id is a plain integer not null column here, not a key; value is an integer column,
        // so settings hold numbers.
        db.execSQL("create table " + AS_DATABASE_TABLE +
                " (" +
                AS_ID + " integer primary key autoincrement, " +
                ASI_ID + " integer not null, " +
                AS_NAME + " text not null, " +
                AS_VALUE + " integer not null" +
                "); ");
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

        // Only the 1 to 2 step is handled; any other version pair leaves the schema unchanged.
        // Existing rows get 0 from the DEFAULT.
        if( oldVersion == 1 && newVersion == 2 ){

            db.execSQL( "ALTER TABLE " + AI_DATABASE_TABLE + " ADD COLUMN " +
                             AI_IS_NEW_OR_HIDDEN + " INTEGER DEFAULT 0" );
        }
    }

    @Override
	public SQLiteDatabase getReadableDatabase()
	{
		synchronized(instance) {
            // A loop rather than a single wait, so a notify from close() or a spurious wake-up
            // re-checks the flag; an interrupt is swallowed and also loops back.
            while(mIsOpened) {
                try {
                    mHadLock = true;
                    instance.wait();
                } catch (InterruptedException e) {
                }
            }
            mHadLock = false;
        }
		// Called after leaving the synchronized block, so the helper's own open is not serialized
		// by this monitor.
		return super.getReadableDatabase();
	}
	
	@Override
	public SQLiteDatabase  getWritableDatabase()
	{
		synchronized(instance) {
            while(mIsOpened) {
                try {
                    mHadLock = true;
                    instance.wait();
                } catch (InterruptedException e) {
                }
            }
            mHadLock = false;
        }
		// Same gate as getReadableDatabase before opening for writing.
		return super.getWritableDatabase();
	}

	/**
	 * Synchronized on this, which is instance, so the inner block re-enters the same monitor;
	 * because the method holds it through super.close(), callers woken by notifyAll resume only
	 * after the helper has closed.
	 */
	@Override
	public synchronized void close()
	{
		synchronized(instance) {
			instance.notifyAll();
		}
		super.close();
	}
}
