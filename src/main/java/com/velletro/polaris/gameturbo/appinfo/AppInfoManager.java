/*
 * Keeps the app_info SQLite table of detected game apps and turns its rows into AppInfo objects
 * for lists and lookups. Callers open() the shared connection first, then insert, update, remove
 * or query rows, and finally call close(), which only flushes a pending change broadcast. Rows
 * with _isTail 0 are real apps, the row with _isTail 1 is a placeholder, and rows numbered 2 and
 * up are empty slots that are deleted as apps are inserted and added back as apps are removed
 * while fewer than eight apps are listed. Each change marks the data dirty and, unless
 * notification is manual, flags a ConfigChangeTracker and sends a local APPINFO_UPDATE broadcast.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.database.AppInfoDatabase;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.gamefolder.PopupFolderActivity;
import com.velletro.polaris.gameturbo.util.AnalyticsTracker;
import com.velletro.polaris.gameturbo.util.db.SettingDao;

import java.util.ArrayList;

public class AppInfoManager
{
   /** 
    * 게임 앱 추가 또는 업데이트 시 Broadcast 신호
    * 
    * Broadcast되는 Intent 에는 항목에 대한 추가 정보가 들어 있지 않음
    */
   public static final String LOCAL_BROADCAST_FILTER_APPINFO_UPDATE 		 = "APPINFO_UPDATE";
   
   /**
    * 검색된 새 게임 앱 정보 추가 또는 업데이트 시 Broadcast 신호
    * parameter -- Intent.getExtra() : Extra key:"AppInfo", Extra value: 추가된 AppInfo 객체  
    */
   public static final String LOCAL_BROADCAST_FILTER_APPINFO_SEARCH         = "APPINFO_SEARCH";   
   
   /**
    * 검색된 새 게임 앱 크기 추가 또는 업데이트 시 Broadcast 신호
    * parameter -- Intent.getExtra() : Extra key:"AppInfo", Extra value: 추가된 AppInfo 객체  
    */
   public static final String LOCAL_BROADCAST_FILTER_APPSIZE_UPDATE         = LOCAL_BROADCAST_FILTER_APPINFO_UPDATE + "/APPSIZE";   
   
   /**
    * Numerically equal to the -1 that updateLaunchTimeWithInstallCheck returns when the package
    * has no row in app_info.
    */
   public static final int RESULT_UPDATECHECK_NOTAGAME = -1;
   
   /**
    * Returned when the app is no longer installed
    */
   public static final int RESULT_UPDATECHECK_ALREADYREMOVED = -2;
   
   /**
    * Package value written into the placeholder and every empty-slot row, so all of those rows
    * share one _pkg and are told apart only by _isTail.
    */
   public static final String DUMM_PKG_NAME                    = ".com.velletro.gameturbo.dummy.for.";
   
   /**
    * These constants are string resource ids, the same values SortOrder wraps; SORTORDER_INVALID
    * reuses the popup_close id, which SortOrder.getSortOrderType maps to INVALID.
    */
   public static final int SORTORDER_INVALID                   = R.string.popup_close;
   public static final int SORTORDER_RUNDATE                   = R.string.popup_sort_by_run_date;
   public static final int SORTORDER_INDATE                    = R.string.popup_sort_by_install_date;
   public static final int SORTORDER_NAME                      = R.string.popup_sort_by_name;
   public static final int SORTORDER_SIZE                      = R.string.popup_sort_by_size;
   
   
   /**
    * Returns the string resource id carried by the enum constant, which is the integer form
    * getGameAppList(int, int) expects to parse from the DBORDER setting.
    */
   public static int getSortOrderInt(SortOrder sortOrder)
   {
      return sortOrder.toInt();
   }

   
   /**
    * Column projection used by every query here; getAppInfoDebug reads it by position, and the
    * row-id lookups read column 0 as the value later matched against _id.
    */
   private static final String[] appInfoColumns = AppInfoDatabase.AI_COLUMNS;
   
   private Context	context;
   
   private AppInfoDatabase dbHelper;
   
   /**
    * Null until open() or openReadOnly() is called; every method that uses it without calling
    * openReadOnly itself needs one of them first.
    */
   private SQLiteDatabase database;
   
   /**
    * Set by notifyUpdate when rows changed and no broadcast has gone out yet; open() and
    * openReadOnly() reset it, so a change still pending when the manager is reopened is not
    * broadcast.
    */
   private boolean dirty;
   
   /**
    * While true, notifyIfPending leaves dirty set and sends nothing; the pending change goes out
    * on the next notifyUpdate or close() after this is cleared.
    */
   private boolean notifyManually;
   
   /**
    * Only assigned, to true, in the constructor, so notifyUpdate always tries to flush at once.
    */
   private boolean autoNotify;
   
   
   protected Context getContext()
   {
      return context;
   }
   
   /**
    * Takes the shared AppInfoDatabase helper but opens no connection; the context also decides in
    * queryAppInfos which tail rows are returned when tails are requested.
    */
   public AppInfoManager(Context context)
   {
      this.context = context;
      dbHelper = AppInfoDatabase.getInstance(context);
      database = null;
      autoNotify = true;
   }
   
   public void setNotifyManually(boolean manually)
   {
      notifyManually = manually;
   }
   
   /**
    * open the DB Table for RW access
    * @return the instance of the DB connection
    */
   public SQLiteDatabase open()
   {
      database = dbHelper.getWritableDatabase();
      dirty = false;
      return database;
   }
   
   /**
    * Takes the same writable connection as open(), so writes after this call still succeed.
    */
   public SQLiteDatabase openReadOnly()
   {
      database = dbHelper.getWritableDatabase();
      dirty = false;
      return database;
   }
   
   /**
    * Does not close the SQLite connection; it only sends the update broadcast when a change is
    * pending and notification is not manual.
    */
   public void close()
   {
      notifyIfPending();
   }

   /**
    * Delete entire table
    * execute SQLiteDatabase.delete(String table, String whereClause, String[] whereArgs)
    * with null where clause
    */
   public void truncate()
   {
      // Also removes the placeholder and every empty-slot row, since no _isTail filter is given.
      database.delete("app_info", null, null);
   }

   /**
    * Resets the placeholder row: existing _isTail=1 rows are deleted first so only the freshly
    * inserted one remains, and the number deleted, when above zero, is reported as a debug
    * analytics event. Needs an open connection.
    */
   public void createDb()
   {
      ContentValues values = createPlaceholderValues();
      
      int removeRowCount = database.delete("app_info", 
            "_isTail=?", 
            new String[]{ String.valueOf(1) }); 
      if(removeRowCount > 0)
      {
         AnalyticsTracker.sendEvent("(DEBUG)", "gamescan", "create_db_wrong_addicon", removeRowCount);
      }
      database.insert("app_info", null, values);
   }
   
   /**
    * Adds up to count empty slots one at a time; each call may stop early at the slot limit, and
    * zero or a negative count does nothing.
    */
   public void addEmptySlot(int count)
   {
      if(count > 0)
      {
         for(int i=0;i<count;i++)
         {
            addEmptySlot();
         }
      }
   }
   
   /**
    * Appends the next numbered empty slot after the highest existing one. getLastTailNumber yields
    * 1 when no slot exists, so the first slot gets _isTail 2, the next 3, and so on. The row count
    * comes from getAIRow, which includes tail rows as queryAppInfos allows for this context.
    */
   public void addEmptySlot()
   {
      int lastEmptySlotNo = getLastTailNumber();
      Cursor appInfos = getAIRow(SortOrder.RUN_DATE);
      
      int appsCount = appInfos.getCount();
      appInfos.close();
      
      // Stops only when both hold: for example 9 rows with last slot 9 returns without inserting,
      // while 9 rows with last slot 8 still adds slot 9.
      if (appsCount >= 9 && lastEmptySlotNo > 8)
      {
         // no empty slot left
         return;
      }

      ContentValues values = createTailValues(++lastEmptySlotNo);
      database.insert("app_info", null, values);
   }

   /**
    * Maps an AppInfo to a real-app row: run_date 0 means never launched, so under run-date order
    * it sorts after launched apps and then by install time; _isTail 0 keeps it in app lists,
    * _isProtect always starts at 0 and the version name goes into _verCode.
    */
   private ContentValues toContentValues(AppInfo appInfo)
   {
      ContentValues values = new ContentValues();
      
      values.put("_pkg", appInfo.getPackageName());
      values.put("_name", appInfo.getAppName());
      values.put("run_date", 0); // latest run 
      values.put("_verCode", appInfo.getVersionName());
      values.put("_size", appInfo.getStoredMemory()); 
      values.put("_iconPath", appInfo.getIconPath());
      values.put("_installedTime", appInfo.getInDate().getTime());
      values.put("_isSystemApp", appInfo.isSystemApp());
      values.put("_isProtect", 0);
      values.put("asi_id", appInfo.getCustomSettingId());
      values.put("_isTail", 0);

      return values;
   }
   
   /**
    * Values for the placeholder row created by createDb: _isTail 1 separates it from apps (0) and
    * numbered slots (2 and up), with blank text, zero dates and _size -1.
    */
   private ContentValues createPlaceholderValues()
   {
      ContentValues values = new ContentValues();
      
      values.put("_pkg", DUMM_PKG_NAME);
      values.put("_name", "");
      values.put("run_date", 0); 
      values.put("_verCode", "");
      values.put("_size", -1); 
      values.put("_iconPath", "");
      values.put("_installedTime", 0);
      values.put("_isSystemApp", 0);
      values.put("_isProtect", 0);
      values.put("asi_id", 0);
      values.put("_isTail", 1);
      
      return values;
   }

   /**
    * Same blank row as the placeholder but with the given slot number in _isTail; addEmptySlot
    * passes one above the last slot number.
    */
   private ContentValues createTailValues(int tail)
   {
      ContentValues values = new ContentValues();
      
      values.put("_pkg", DUMM_PKG_NAME);
      values.put("_name", "");
      values.put("run_date", 0); 
      values.put("_verCode", 0);
      values.put("_size", -1); 
      values.put("_iconPath", "");
      values.put("_installedTime", 0);
      values.put("_isSystemApp", 0);
      values.put("_isProtect", 0);
      values.put("asi_id", 0);
      values.put("_isTail", tail);
      
      return values;
   }
   
   /**
    * Builds a new AppInfo from the cursor's current row by column name; keyid is not set here.
    */
   private static AppInfo cursorToAppInfo(Cursor cursor)
   {
      AppInfo appInfo = new AppInfo();

      return getAppInfo(cursor, appInfo);
   }
   
   /**
    * Reads the current row by fixed column positions instead of names, so it only matches while
    * AI_COLUMNS keeps this order; positions 0 and 11 are not read.
    */
   public static AppInfo getAppInfoDebug(Cursor cursor, AppInfo appInfo)
   {
      appInfo.setPackageName        (cursor.getString     (1));
      appInfo.setAppName            (cursor.getString     (2));
      appInfo.setRunDate            (cursor.getLong       (3));
      appInfo.setVersionName        (cursor.getString     (4));
      appInfo.setStoredMemory       (cursor.getInt        (5));
      appInfo.setIconPath           (cursor.getString     (6));
      appInfo.setInDate             (cursor.getLong       (7));
      appInfo.setSystemApp          (cursor.getInt        (8) == 1);
      appInfo.setProtect            (cursor.getInt        (9) == 1);
      appInfo.setCustomSettingId    (cursor.getLong       (10));
      appInfo.setNew                (cursor.getInt        (12) == 1);

      return appInfo;
   }
   
   /**
    * Fills the given object from the cursor's current row, looking each column up by name, and
    * returns that same object; the caller must have moved the cursor onto a row.
    */
   public static AppInfo getAppInfo(Cursor cursor, AppInfo appInfo)
   {
      appInfo.setPackageName        (cursor.getString     (cursor.getColumnIndex("_pkg")));
      appInfo.setAppName            (cursor.getString     (cursor.getColumnIndex("_name")));
      appInfo.setRunDate            (cursor.getLong       (cursor.getColumnIndex("run_date")));
      appInfo.setVersionName        (cursor.getString     (cursor.getColumnIndex("_verCode")));
      appInfo.setStoredMemory       (cursor.getInt        (cursor.getColumnIndex("_size")));
      appInfo.setIconPath           (cursor.getString     (cursor.getColumnIndex("_iconPath")));
      appInfo.setInDate             (cursor.getLong       (cursor.getColumnIndex("_installedTime")));
      appInfo.setSystemApp          (cursor.getInt        (cursor.getColumnIndex("_isSystemApp")) == 1);
      appInfo.setProtect            (cursor.getInt        (cursor.getColumnIndex("_isProtect")) == 1);
      appInfo.setNew                (cursor.getInt        (cursor.getColumnIndex("_isNewOrHidden")) == 1);
      appInfo.setCustomSettingId    (cursor.getLong       (cursor.getColumnIndex("asi_id")));

      return appInfo;
   }
   
   
   
   /**
    * Add an entry to the DB if not exists
    * 
    * @param appInfo 
    * @return
    *    -1 if the app to be added already exists in the DB. Or the result of the insert otherwise 
    */
   public long insertGameApp(AppInfo appInfo)
   {
      return insertGameApp(appInfo, false);
   }
   
   /**
    * The app count is taken before the insert. When the insert succeeds and fewer than 8 apps were
    * listed, the empty slot numbered 9 minus that count is deleted; for example with 3 apps the
    * row with _isTail 6 goes, with 7 apps slot 2. The broadcast and, if the status bar setting is
    * shown, the one-touch service start follow whatever the insert returned.
    */
   public long insertGameApp(AppInfo appInfo, boolean newApp)
   {
      int appListCount = getAppListCount();

      // check existence by package name
      if(getAppInfoByPackageName(appInfo.getPackageName()) != null)
      {
         // app with identical package name already exist in the DB
         return -1;         
      }

      ContentValues values = toContentValues(appInfo);
      
      // Flags the row in _isNewOrHidden; updateShown clears it again.
      if(newApp)
      {
         values.put("_isNewOrHidden", 1);
      }
      
      long res = database.insert("app_info",
            null,
            values);
      
      if(res > 0 && appListCount < 8)
      {
         database.delete("app_info", 
            "_isTail=?", 
            new String[]{ String.valueOf(9 - appListCount) }); 
      }
      
      notifyUpdate();

      if(new StatusBarSetting(GTApp.getAppContext()).isShown())
      {
         GTApp.startOneTouchOptService();
      }

      
      return res;
   }

   /**
    * Looks the row id up by package; a package without a row returns -1 with no write or
    * broadcast, otherwise the number of updated rows is returned after the broadcast.
    */
   public int updateAppSize(String appPkgName, long size)
   {
      int updated = -1;
      
      long rowId = getAppKeyIdByPackageName(appPkgName);
      if(rowId > 0)
      {
         ContentValues args = new ContentValues();

         String whereClause = "_id=?";
         String[] whereArgs = { String.valueOf(rowId) };

         args.put("_size", size);

         updated = database.update("app_info",
               args,
               whereClause, // where caluse
               whereArgs);  // where args
         
         notifyUpdate();
      }
      
      
      return updated;
   }
   
   
   /**
    * Clears the new flag set by insertGameApp(appInfo, true); unlike the other updates it does not
    * call notifyUpdate, so no broadcast follows.
    */
   public int updateShown(String appPkgName)
   {
      int updated = -1;

      long rowId = getAppKeyIdByPackageName(appPkgName);
      if(rowId > 0)
      {
         ContentValues args = new ContentValues();

         String whereClause = "_id=?";
         String[] whereArgs = { String.valueOf(rowId) };

         args.put("_isNewOrHidden", 0);

         updated = database.update("app_info",
               args,
               whereClause, // where caluse
               whereArgs);  // where args
      }

      return updated;
   }

   
   /**
    * Resolves the package to its row id; a missing package gives -1, which the row-id overload
    * treats as no row.
    */
   public int updateCustomSetting(String appPkgName, long presetId)
   {
      long rowId = getAppKeyIdByPackageName(appPkgName);
      return updateCustomSetting(rowId, presetId);
   }
   
   /**
    * asi_id holds the custom setting preset id, with 0 meaning no preset; a row id of 0 or below
    * returns -1 without writing.
    */
   public int updateCustomSetting(long rowId, long presetId)
   {
      int updated = -1;
      
      if(rowId > 0)
      {
         ContentValues args = new ContentValues();
         
         String whereClause = "_id=?";
         String[] whereArgs = { String.valueOf(rowId) };
         
         args.put("asi_id", presetId);
         
         updated = database.update("app_info", 
               args, 
               whereClause, // where caluse
               whereArgs);  // where args
         
         notifyUpdate();
      }
      
      
      return updated;
   }
   
   public int updateProtect(String appPkgName, boolean protect)
   {
      long rowId = getAppKeyIdByPackageName(appPkgName);
      return updateProtect(rowId, protect);
   }
   
   /**
    * Stores protect as 1 or 0, the form getAppInfo turns back into a boolean by comparing with 1.
    */
   public int updateProtect(long rowId, boolean protect)
   {
      int updated = -1;
      
      if(rowId > 0)
      {
         ContentValues args = new ContentValues();
         
         String whereClause = "_id=?";
         String[] whereArgs = { String.valueOf(rowId) };
         
         args.put("_isProtect", protect ? 1 : 0);
         
         updated = database.update("app_info", 
               args, 
               whereClause, // where caluse
               whereArgs);  // where args
         
         notifyUpdate();
      }
      
      
      return updated;
   }
   
   /**
    * Opens the connection itself, scans real app rows in install-date order and keeps the
    * protected ones. Returns null when there are no app rows and an empty list when apps exist but
    * none is protected; the final close() also flushes any pending broadcast.
    */
   public ArrayList<String> getProtecedAppPackageNames()
   {
      openReadOnly();
      
      ArrayList<String> retList = null;
      
      Cursor cursor = queryAppInfos(SortOrder.IN_DATE, false);
      
      if(cursor != null && cursor.getCount() > 0)
      {
         retList = new ArrayList<String>();
         
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) 
         {
            AppInfo appInfo = cursorToAppInfo(cursor);
            if(appInfo.isProtect())
            {
               retList.add(appInfo.getPackageName());
            }
            cursor.moveToNext();
         }
      }
      
      if(cursor != null)
      {
         cursor.close();
      }

      close();
      
      return retList;
   }
   
   /**
    * Detaches every row that points at the removed preset by setting asi_id back to 0; a presetId
    * of 0 or below returns -1 without writing or broadcasting.
    */
   public int updateCustomSettingRemoved(long presetId)
   {
      int updated = -1;
      
      if(presetId > 0)
      {
         ContentValues args = new ContentValues();
         
         String whereClause = "asi_id=?";
         String[] whereArgs = { String.valueOf(presetId) };
         
         // 0 for meaningless value indicating no preset is specified 
         args.put("asi_id", 0);
         
         updated = database.update("app_info", 
               args, 
               whereClause, // where caluse
               whereArgs);  // where args
         
         notifyUpdate();
      }
      
      return updated;
   }
   
   /**
    * Returns RESULT_UPDATECHECK_ALREADYREMOVED when the package is no longer installed, leaving
    * its row in place, and -1 when it has no row. Otherwise run_date becomes the current time,
    * which puts the app first in run-date order, and the updated row count is returned after the
    * broadcast.
    */
   public int updateLaunchTimeWithInstallCheck(String appPkgName)
   {
      int updated = -1;
      
      if (!InstalledAppUtils.isInstalled(getContext(), appPkgName))
      {
         return RESULT_UPDATECHECK_ALREADYREMOVED;
      }
      
      long rowId = getAppKeyIdByPackageName(appPkgName);
      
      if(rowId > 0)
      {
         ContentValues args = new ContentValues();
         
         String whereClause = "_id=?";
         String[] whereArgs = { String.valueOf(rowId) };
         
         args.put("run_date", System.currentTimeMillis());
         
         updated = database.update("app_info", 
               args, 
               whereClause, // where caluse
               whereArgs);  // where args

         notifyUpdate();
         
         if(new StatusBarSetting(GTApp.getAppContext()).isShown())
         {
            GTApp.startOneTouchOptService();
         }
      }
      
      return updated;
   }
   
   public ArrayList<AppInfo> getGameAppList()
   {
      return getGameAppList(false);
   }
   
   /**
    * Uses the sort order saved in SortingPreference and returns every row, since startIndex -1
    * selects the full list.
    */
   public ArrayList<AppInfo> getGameAppList(boolean includeTail)
   {
      SortingPreference sortPref = new SortingPreference(getContext());
      SortOrder sortOrder = sortPref.getStoredSortingType();
      
      return getGameAppList(sortOrder, -1, -1, includeTail);
   }
   
   public ArrayList<AppInfo> getGameAppList(int count)
   {
      return getGameAppList(0, count); 
   }

   public ArrayList<AppInfo> getGameAppList(int startIndex, int count)
   {
      SettingDao settingDao = new SettingDao(getContext());
      settingDao.open();
      String orderIntStr = settingDao.getValue("DBORDER");
      settingDao.close();
      // Run date is the fallback: a missing or non-numeric DBORDER value makes parseInt throw
      // NumberFormatException and keeps this id, and an unknown id maps to SortOrder.INVALID,
      // which the queries sort like run date.
      int orderInt = getSortOrderInt(SortOrder.RUN_DATE);
      try 
      {
         orderInt = Integer.parseInt(orderIntStr);
      }
      catch (NumberFormatException e) 
      {
         // keep the default order
      }

      SortOrder sortOrder = SortOrder.getSortOrderType(orderInt);
      
      return getGameAppList(sortOrder, startIndex, count, false);
   }
   
   /**
    * Get the list of the apps sorted by the specified sorting order
    * 
    * If sorting order is not one of SortOrder.IN_DATE, SortOrder.NAME
    * or SortOrder.SIZE, the apps are sorted by run date.
    * 
    * @param sortOrder
    * @param startIndex
    *    negative value means all apps 
    * @param count
    *    ignored when startIndex is negative
    * @param includeTail
    *    apps whose icon of package name value is in form of ".com.infra..."
    * @return
    *    null if count is less than startIndex or no row was found
    */
   public ArrayList<AppInfo> getGameAppList(SortOrder sortOrder, int startIndex, int count, boolean includeTail)
   {
      ArrayList<AppInfo> retList = null;
      
      // Two negative values, as in the full-list call with -1 and -1, pass this check.
      if(count < startIndex)
      {
         // return null for invalid index context
         return retList;
      }
      
      // open the db to query
      openReadOnly();
      
      if(startIndex < 0)
      {
         /*
          * return all apps when index value is negative
          */
         Cursor infoDbRows = queryAppInfos(sortOrder, includeTail);
         if(infoDbRows != null && infoDbRows.getCount() > 0)
         {
            retList = new ArrayList<AppInfo>();
            
            infoDbRows.moveToFirst();

            while (!infoDbRows.isAfterLast()) 
            {
               retList.add(cursorToAppInfo(infoDbRows));
               infoDbRows.moveToNext();
            }
         }

         if(infoDbRows != null)
         {
            infoDbRows.close();
         }
      }
      else
      {
         // startIndex is a zero-based position in the sorted rows; count is compared with index
         // after it is incremented, so it acts as an end position rather than a number of items.
         int index = 0;
         Cursor infoDbRows = queryAppInfos(sortOrder, includeTail);
         
         if(infoDbRows != null && infoDbRows.getCount() > 0)
         {
            retList = new ArrayList<AppInfo>();
            
            infoDbRows.moveToFirst();
            while (!infoDbRows.isAfterLast()) 
            {
               // skip until it reaches startIndex
               if(index < startIndex)
               {
                  ++index;
                  infoDbRows.moveToNext();
                  continue;
               }
               

               ++index;

               retList.add(cursorToAppInfo(infoDbRows));
               
               infoDbRows.moveToNext();
               if(index > count)
               {
                  break;
               }
               
            }            
         }         

         if(infoDbRows != null)
         {
            infoDbRows.close();
         }         
      }
      
      close();
      
      return retList;
   }
   
   
   /**
    * Returns real app rows whose _size is still 0 or below, ordered by the stored sort preference
    * with the same order clauses as queryAppInfos; null when none match.
    */
   public ArrayList<AppInfo> getGameAppListNotCompleteAppSize()
   {
      ArrayList<AppInfo> retList = null;
      
      String whereClause = "_isTail<=0 and _size <= 0";
      
      SortingPreference sortPref = new SortingPreference(getContext());
      SortOrder sortOrder = sortPref.getStoredSortingType();
      
      openReadOnly();
      
      String orderBy = "";
      if(sortOrder == SortOrder.IN_DATE)
      {
         orderBy = "_isTail ASC, "
                  + "_installedTime COLLATE NOCASE DESC";
      }
      else if(sortOrder == SortOrder.NAME)
      {
         orderBy = "_isTail ASC, "
               + "_name COLLATE NOCASE ASC";
      }
      else if(sortOrder == SortOrder.SIZE)
      {
         orderBy = "_isTail ASC, "
               + "_size COLLATE NOCASE DESC";
      }
      else
      {
         orderBy = "_isTail ASC, "
               + "run_date COLLATE NOCASE DESC, _installedTime COLLATE NOCASE DESC";
      }
      
      Cursor infoDbRows = database.query(
            "app_info", 
            appInfoColumns,
            whereClause,
            null,
            null,
            null, 
            orderBy);
      
      if(infoDbRows != null && infoDbRows.getCount() > 0)
      {
         retList = new ArrayList<AppInfo>();
         
         infoDbRows.moveToFirst();
         while (!infoDbRows.isAfterLast()) // NOT tail
         {
            AppInfo appInfo = cursorToAppInfo(infoDbRows);
            retList.add(appInfo);
            infoDbRows.moveToNext();
         }            
      }
      
      if(infoDbRows != null)
      {
         infoDbRows.close();
      }         
      
      close();
      return retList;
   }
   
   /**
    * Counts real app rows after opening the connection; returns -1 only when the query gives no
    * cursor.
    */
   public int getGameAppCount()
   {
      int count = -1;
      openReadOnly();
      Cursor infoDbRows = queryAppInfos(SortOrder.RUN_DATE, false);

      if(infoDbRows != null)
      {
         count = infoDbRows.getCount();
      }
      
      if(infoDbRows != null)
      {
         infoDbRows.close();
      }
      
      return count;
   }
   
   /**
    * Includes tail rows: every row in general, but for a PopupFolderActivity context the numbered
    * empty slots are left out and only the placeholder is added to the apps.
    */
   public Cursor getAIRow(SortOrder sortOrder)
   {
      return queryAppInfos(sortOrder, true);
   }

   /**
    * Every order starts with _isTail ASC, so apps (0) come before the placeholder (1) and empty
    * slots in slot order. Within apps: install time newest first, name A to Z ignoring case, size
    * largest first, or, for run date and any other value including INVALID, last launch newest
    * first and then install time.
    */
   private Cursor queryAppInfos(SortOrder sortOrder, boolean inclTail)
   {
      String orderBy = "";
      // tail rows are only included for the popup folder
      String tailConstraint = !inclTail ? "_isTail<=0" :
          (context instanceof PopupFolderActivity) ? "_isTail<=1" : null;
      
      if(sortOrder == SortOrder.IN_DATE)
      {
         orderBy = "_isTail ASC, "
                  + "_installedTime COLLATE NOCASE DESC";
      }
      else if(sortOrder == SortOrder.NAME)
      {
         orderBy = "_isTail ASC, "
               + "_name COLLATE NOCASE ASC";
      }
      else if(sortOrder == SortOrder.SIZE)
      {
         orderBy = "_isTail ASC, "
               + "_size COLLATE NOCASE DESC";
      }
      else
      {
         orderBy = "_isTail ASC, "
               + "run_date COLLATE NOCASE DESC, _installedTime COLLATE NOCASE DESC";
      }
      

      return database.query(
            "app_info", 
            appInfoColumns,
            tailConstraint, 
            null,
            null,
            null, // having 
            orderBy);
   }
   

   /**
    * Real apps only, since the range query is always called with inclTail false here.
    */
   public Cursor getAIRow(SortOrder sortOrder, int startser, int limit)
   {
      return queryAppInfosRange(sortOrder, false, startser, limit); 
   }
   
   private Cursor queryAppInfosRange(SortOrder sortOrder, boolean inclTail, int startIndex, int limit)
   {
      String orderBy = "";
      String tailConstraint = !inclTail ? "_isTail<=0 " :
          (context instanceof PopupFolderActivity) ? "_isTail<=1 " : null;

      if(sortOrder == SortOrder.IN_DATE)
      {
         orderBy = "_isTail ASC, "
                  + "_installedTime COLLATE NOCASE DESC";
      }
      else if(sortOrder == SortOrder.NAME)
      {
         orderBy = "_isTail ASC, "
               + "_name COLLATE NOCASE ASC";
      }
      else if(sortOrder == SortOrder.SIZE)
      {
         orderBy = "_isTail ASC, "
               + "_size COLLATE NOCASE DESC";
      }
      else
      {
         orderBy = "_isTail ASC, "
               + "run_date COLLATE NOCASE DESC, _installedTime COLLATE NOCASE DESC";
      }
      
      // The clause is appended to the ORDER BY text, which SQLite reads as offset and row count;
      // for example start 10 and limit 5 skip ten rows and return up to five. With a negative
      // start or a limit of 0 or below all matching rows come back.
      if(startIndex >= 0 && limit > 0)
      {
         orderBy += " LIMIT " + startIndex + ", " + limit;
      }
      
      return database.query(
            "app_info", 
            appInfoColumns,
            tailConstraint, 
            null,
            null,
            null, // having 
            orderBy);
   }
   
   /**
    * Counts real app rows on the current connection without opening it, so open() must come first;
    * -1 when no cursor is returned.
    */
   public int getAppListCount()
   {
      int retCount = -1;
      Cursor c = queryAppInfos(SortOrder.RUN_DATE, false);
      if( c != null)
      {
         retCount = c.getCount(); 
         c.close();
      }
      
      return retCount;
   }

   
   /**
    * Returns the highest empty-slot number (_isTail above 1), 1 when no slot exists so that
    * addEmptySlot starts at 2, or -1 if the query gives no cursor.
    */
   public int getLastTailNumber()
   {
      int lastTail = -1;
      Cursor c = database.query(
            "app_info", 
            appInfoColumns,
            "_isTail>1", 
            null,
            null,
            null, // having 
            "_isTail DESC");

      
      
      if (c != null)
      {
         if(c.getCount() == 0)
         {
            lastTail = 1; 
         }
         else
         {
            c.moveToFirst();
            lastTail = c.getInt(c.getColumnIndex("_isTail"));
         }   
         
         c.close();
      }
      else
      {
         // query return null
         lastTail = -1;
      }

      return lastTail;
   }
   
   /**
    * Returns the first row for the package, or null; keyid is filled from column 0, the value the
    * update methods match against _id.
    */
   public AppInfo getAppInfoByPackageName(String appPkgName)
   {
      AppInfo appInfo = null;
      Cursor c = null;
      
      String[] whereArgs = {appPkgName};
      
      c = database.query(
            "app_info", 
            appInfoColumns,
            "_pkg=?", 
            whereArgs,
            null,
            null, // having 
            "_name COLLATE NOCASE ASC");
      
      if( c != null)
      {
         if( c.getCount() > 0)
         {
            {
               c.moveToFirst();
               
               appInfo = cursorToAppInfo(c);
               appInfo.keyid = c.getLong(0);
            }
         }
      }
      
      if( c != null)      
      {
         c.close();         
      }
      
      return appInfo;
   }

   /**
    * Same lookup returning only the row id from column 0, or -1 when the package has no row;
    * callers treat 0 or below as absent.
    */
   public long getAppKeyIdByPackageName(String appPkgName)
   {
      long rowId = -1;
      Cursor c = null;
      
      String[] whereArgs = {appPkgName};
      
      c = database.query(
            "app_info",                 // table
            appInfoColumns,             // columns
            "_pkg=?",                           // where clause
            whereArgs,                          // where args
            null,                               // groupby
            null,                               // having 
            "_name COLLATE NOCASE ASC");
      
      if( c != null)
      {
         if( c.getCount() > 0)
         {
            c.moveToFirst();            
            rowId = c.getLong(0);
         }
      }
      
      if( c != null)      
      {
         c.close();         
      }
      
      return rowId;
   }
   
   /**
    * Deletes the package's first matching row by id and returns the delete count, or -1 when the
    * package has no row. Only when exactly one row was deleted does it refill: an empty slot is
    * added if fewer than 8 apps remain, then the broadcast is sent and the one-touch service
    * started if the status bar setting is shown.
    */
   public int removeAppInfoByPackageName(String appPkgName)
   {
      int deleted = -1;

      int rowId = -1;
      Cursor c = null;
      
      String[] whereArgs = {appPkgName};
      
      c = database.query(
            "app_info",                 // table
            appInfoColumns,             // columns
            "_pkg=?",                           // where clause
            whereArgs,                          // where args
            null,                               // groupby
            null,                               // having 
            "_name COLLATE NOCASE ASC");
      
      if( c != null)
      {
         if( c.getCount() > 0)
         {
            c.moveToFirst();
            rowId = c.getInt(0);
            
            deleted = database.delete("app_info", 
                  "_id=?", 
                  new String[]{ String.valueOf(rowId) });
         }
      }

      if( c != null)      
      {
         c.close();         
      }
      
      if(deleted == 1)
      {
         int appListCount = getAppListCount();
         
         if(appListCount < 8)
         {
            addEmptySlot();
         }
         
         notifyUpdate();

         if(new StatusBarSetting(GTApp.getAppContext()).isShown())
         {
            GTApp.startOneTouchOptService();
         }
      }
      
      return deleted;
   }

   
   /**
    * Mark the data as changed and send the update broadcast
    * unless notification is done manually
    */
   public void notifyUpdate()
   {
      // Set first so that, with manual notification, the change stays pending for a later close()
      // or notifyUpdate.
      dirty = true;
      
      if(autoNotify)
      {
         notifyIfPending();
      }
   }
   
   /**
    * Sends one broadcast for any number of changes since the last flush: dirty is cleared before
    * the tracker is flagged and the intent is sent.
    */
   private void notifyIfPending()
   {
      if(dirty)
      {
         if(notifyManually!=true)
         {
            dirty = false;
            
            ConfigChangeTracker tracker = new ConfigChangeTracker(getContext());
            tracker.setChanged();
            
            Intent intent;
            intent = new Intent(LOCAL_BROADCAST_FILTER_APPINFO_UPDATE);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
         }
      }
   }
   
   /**
    * For callers that ran with manual notification: sends the update broadcast and flags the
    * ConfigChangeTracker without a manager instance and without touching any dirty flag.
    */
   public static void NotifyUpdateManually(Context context)
   {
      Intent intent;
      intent = new Intent(LOCAL_BROADCAST_FILTER_APPINFO_UPDATE);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      
      ConfigChangeTracker tracker = new ConfigChangeTracker(context);
      tracker.setChanged();
   }
   
   /**
    * Static so it can be sent without a manager or open database; it also flags the
    * ConfigChangeTracker.
    */
   public static void NotifyNew(Context context, AppInfo appInfo)
   {
      Intent intent;
      intent = new Intent(LOCAL_BROADCAST_FILTER_APPINFO_SEARCH);
      intent.putExtra("AppInfo", appInfo);
      
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      
      ConfigChangeTracker tracker = new ConfigChangeTracker(context);
      tracker.setChanged();
   }
   
   /**
    * The action APPINFO_UPDATE/APPSIZE differs from APPINFO_UPDATE, so receivers filtering only on
    * APPINFO_UPDATE do not get it.
    */
   public static void NotifyAppSizeChanged(Context context, AppInfo appInfo)
   {
      Intent intent;
      intent = new Intent(LOCAL_BROADCAST_FILTER_APPSIZE_UPDATE);
      intent.putExtra("AppInfo", appInfo);
      
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      
      ConfigChangeTracker tracker = new ConfigChangeTracker(context);
      tracker.setChanged();
   }
}
