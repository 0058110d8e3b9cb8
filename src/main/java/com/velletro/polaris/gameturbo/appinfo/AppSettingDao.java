/*
 * Stores custom setting presets in two SQLite tables. app_setting_info holds one row per preset
 * (icon, name, comment) keyed by asi_id. app_setting holds option rows (name, value) that point
 * back at that asi_id. Each option is stored as one value code: 3G/LTE 1/2, Bluetooth 3/4,
 * Illumination 5/6, Rotation 7/8, Synchronization 9/10 and Mode 11 to 14. insertSetting,
 * getSettingOption and updateSetting share this encoding. Callers must call open or openReadOnly
 * before any query, since that is where database is set. close only sends the update broadcast.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.database.AppInfoDatabase;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;

import java.util.ArrayList;

public class AppSettingDao {

	private AppInfoDatabase dbHelper;

	/**
	 * Null until open or openReadOnly is called; every query method dereferences it.
	 */
	private SQLiteDatabase database;

	private Context context;

	private boolean notifyOnUpdate;
	private boolean notifyManually;
	/**
	 * Reset on each open and set by notifyUpdate; it decides whether close broadcasts.
	 */
	private boolean changed;

	final String[] settingInfoColumns = AppInfoDatabase.ASI_COLUMNS;

	final String[] settingColumns = AppInfoDatabase.AS_COLUMNS;

	public static final String DUMM_PKG_NAME = ".com.velletro.gameturbo.dummy.for.";

	/** Notify local broadcast when db has changed */
	public static final String LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE = "APPSETTINGINFO_UPDATE";

	public AppSettingDao(Context context) {
		this.context = context;
		dbHelper = AppInfoDatabase.getInstance(context);
	}

	protected Context getContext() {
		return context;
	}

	public void setNotifyManually(boolean setting) {
		notifyManually = setting;
	}

	public SQLiteDatabase open() {
		database = dbHelper.getWritableDatabase();
		changed = false;
		return database;
	}

	/**
	 * Returns the same writable handle as open and also resets the changed flag.
	 */
	public SQLiteDatabase openReadOnly() {
		database = dbHelper.getWritableDatabase();
		changed = false;
		return database;
	}

	/**
	 * Leaves the database handle open. It broadcasts only if notifyUpdate marked a change since
	 * open and manual notification is off.
	 */
	public void close() {
		sendUpdateBroadcast();
	}

	/**
	 * Deletes every row of app_setting_info; this call does not touch app_setting rows.
	 */
	public void truncate() {
		database.delete("app_setting_info", null, null);
	}

	/**
	 * 기본적으로 추가해 주는 옵션
	 */
	public void createDb() {
		// Inserts two default presets. The first sets Bluetooth, Illumination, Rotation and
		// Synchronization to false and mode 0, giving option codes 3, 5, 7, 9 and 11. The second
		// sets 3G/LTE off, giving code 1, plus the Mode row that insertSetting always writes.
		CustomSettingVo d2vo = new CustomSettingVo();
		d2vo.setTitle(getContext().getResources().getString(R.string.customsetting_default2_title));
		d2vo.setIconPosition(3);
		d2vo.setBluetooth(false);
		d2vo.setIllumination(false);
		d2vo.setRotation(false);
		d2vo.setSynchronization(false);
		d2vo.setMode(0);

		insertSetting(d2vo);

		CustomSettingVo d1vo = new CustomSettingVo();
		d1vo.setTitle(getContext().getResources().getString(R.string.customsetting_default1_title));
		d1vo.setIconPosition(1);
		d1vo.setCellular(false);

		insertSetting(d1vo);
	}

	/**
	 * Reads by column position in the order asi_id, icon, name, comment. asi_id is used both as
	 * the id and as the list position.
	 */
	public CustomSettingVo getSettingListVo(Cursor cursor) {
		CustomSettingVo customSettingVo = new CustomSettingVo();
		customSettingVo.setAsiId(cursor.getInt(0)); // asi_id
		customSettingVo.setPosition(cursor.getInt(0)); // asi_id
		customSettingVo.setIconPosition(cursor.getInt(1)); // icon
		customSettingVo.setTitle(cursor.getString(2)); // name
		customSettingVo.setDetailContent(cursor.getString(3)); // comment

		return customSettingVo;
	}

	// app_setting_info 테이블에 넣을 데이터 생성
	private ContentValues toContentValues(CustomSettingVo customSettingVo) {
		// asi_id is not put here; insertSetting uses the row id returned by this insert as the
		// asi_id of the option rows.
		ContentValues values = new ContentValues();
		values.put("icon", customSettingVo.getIconPosition());
		values.put("name", customSettingVo.getTitle());
		values.put("comment", customSettingVo.getDetailContent());

		return values;
	}

	private ContentValues createSettingValues(long asiId, String settingName,
			int optionNumber) {
		ContentValues values = new ContentValues();
		values.put("asi_id", asiId);

		values.put("name", settingName);

		values.put("value", optionNumber);
		return values;
	}

	/**
	 * Marks a change; the broadcast is sent at once only when notifyOnUpdate is set, otherwise it
	 * waits for close.
	 */
	public void notifyUpdate() {
		changed = true;
		if (notifyOnUpdate)
			sendUpdateBroadcast();
	}

	/**
	 * notifyManually suppresses this path entirely; NotifyUpdateManually is the way to broadcast
	 * in that mode.
	 */
	private void sendUpdateBroadcast() {
		if (changed && !notifyManually) {
			// Notify any listeners to update their views
			Intent intent = new Intent(LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * notify even if notifyManually is true.
	 */
	public static void NotifyUpdateManually(Context context) {
		Intent intent = new Intent(LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 현재 추가 되어 있는 custom setting 전체 리스트를 가져오는 메서드
	 */
	public ArrayList<CustomSettingVo> getSettingList() {
		// Newest presets come first, ordered by asi_id descending. An empty table returns an empty
		// list, because isAfterLast is true on a cursor with no rows.
		ArrayList<CustomSettingVo> settingList = new ArrayList<CustomSettingVo>();
		Cursor cursor = database.query("app_setting_info", null,
				null, null, null, null, "asi_id COLLATE NOCASE DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CustomSettingVo customSettingVo = getSettingListVo(cursor);
			settingList.add(customSettingVo);
			cursor.moveToNext();
		}
		if (cursor != null)
			cursor.close();
		return settingList;

	}

	public CustomSettingVo getSettingOption(final int asiId) {
		return getSettingOption((long) asiId);
	}
	/**
	 * 선택한 customsetting_info id에 해당하는 옵션 정보를 가져오는 메서드
	 */

	public CustomSettingVo getSettingOption(final long asiId) {
		// The inner join yields one row per option, so a preset with no option rows returns null.
		// Header fields come from the first row, then each row's value code sets one field, and
		// unknown codes are ignored. Example: value rows 2 and 12 give cellular true and mode 1.
		CustomSettingVo csVo = new CustomSettingVo();
		final String query = "SELECT a.asi_id, a.icon, a.name, a.comment, b.value FROM app_setting_info a, app_setting b WHERE a.asi_id = b.asi_id AND a.asi_id = " + "'"
				+ asiId + "'";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			csVo.setAsiId(cursor.getInt(0)); // asi_id
			csVo.setIconPosition(cursor.getInt(1)); // icon
			csVo.setTitle(cursor.getString(2)); // name
			csVo.setDetailContent(cursor.getString(3)); // comment
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(4) == 1) {
					csVo.setCellular(false);
				} else if (cursor.getInt(4) == 2) {
					csVo.setCellular(true);
				} else if (cursor.getInt(4) == 3) {
					csVo.setBluetooth(false);
				} else if (cursor.getInt(4) == 4) {
					csVo.setBluetooth(true);
				} else if (cursor.getInt(4) == 5) {
					csVo.setIllumination(false);
				} else if (cursor.getInt(4) == 6) {
					csVo.setIllumination(true);
				} else if (cursor.getInt(4) == 7) {
					csVo.setRotation(false);
				} else if (cursor.getInt(4) == 8) {
					csVo.setRotation(true);
				} else if (cursor.getInt(4) == 9) {
					csVo.setSynchronization(false);
				} else if (cursor.getInt(4) == 10) {
					csVo.setSynchronization(true);
				} else if (cursor.getInt(4) == 11) {
					csVo.setMode(0);
				} else if (cursor.getInt(4) == 12) {
					csVo.setMode(1);
				} else if (cursor.getInt(4) == 13) {
					csVo.setMode(2);
				} else if (cursor.getInt(4) == 14) {
					csVo.setMode(3);
				}

				cursor.moveToNext();
			}

			if (cursor != null)
				cursor.close();

			return csVo;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * 같은 이름의 custom setting이 있으면 1, 없으면 0을 반환
	 */
	public int getSettingTitleCheck(String title) {
		// Matches the name exactly through a bound argument. The sort order does not affect the
		// count being checked.
		Cursor cursor;
		final String where = "name=?";
		final String[] whereArgs = { title };
		cursor = database.query("app_setting_info", settingInfoColumns, where,
				whereArgs, null, null,
				"name COLLATE NOCASE ASC");

		boolean has = false;

		if (cursor != null && cursor.getCount() > 0) {
			has = true;
		}

		if (cursor != null)
			cursor.close();

		return has ? 1 : 0;
	}

	/**
	 * Writes the header row, then one option row for each non-null Boolean option, and always a
	 * Mode row. Modes other than 1, 2 or 3 map to 11. Example: cellular true, the others null and
	 * mode 2 give rows (3G/LTE, 2) and (Mode, 13). If the header insert fails,
	 * SQLiteDatabase.insert returns -1 and the option rows get asi_id -1.
	 */
	public long insertSetting(CustomSettingVo customSettingVo) {
		long rowId;

		ContentValues values = toContentValues(customSettingVo);
		rowId = database.insert("app_setting_info", null, values);
		ContentValues settingValues;
		if (customSettingVo.isCellular() != null) {
			if (!customSettingVo.isCellular()) {
				settingValues = createSettingValues(rowId, "3G/LTE", 1);
			} else {
				settingValues = createSettingValues(rowId, "3G/LTE", 2);
			}
			insertSetting(settingValues);
		}
		if (customSettingVo.isBluetooth() != null) {
			if (!customSettingVo.isBluetooth()) {
				settingValues = createSettingValues(rowId, "Bluetooth", 3);
			} else {
				settingValues = createSettingValues(rowId, "Bluetooth", 4);
			}
			insertSetting(settingValues);
		}
		if (customSettingVo.isIllumination() != null) {
			if (!customSettingVo.isIllumination()) {
				settingValues = createSettingValues(rowId, "Illumination", 5);
			} else {
				settingValues = createSettingValues(rowId, "Illumination", 6);
			}
			insertSetting(settingValues);
		}
		if (customSettingVo.isRotation() != null) {
			if (!customSettingVo.isRotation()) {
				settingValues = createSettingValues(rowId, "Rotation", 7);
			} else {
				settingValues = createSettingValues(rowId, "Rotation", 8);
			}
			insertSetting(settingValues);
		}
		if (customSettingVo.isSynchronization() != null) {
			if (!customSettingVo.isSynchronization()) {
				settingValues = createSettingValues(rowId, "Synchronization", 9);
			} else {
				settingValues = createSettingValues(rowId, "Synchronization", 10);
			}
			insertSetting(settingValues);
		}

		settingValues = customSettingVo.getMode() == 1 ?
				        createSettingValues(rowId, "Mode", 12) :
		        customSettingVo.getMode() == 2 ?
				        createSettingValues(rowId, "Mode", 13) :
		        customSettingVo.getMode() == 3 ?
				        createSettingValues(rowId, "Mode", 14) :
				createSettingValues(rowId, "Mode", 11);
		insertSetting(settingValues);

		return rowId;
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertSetting(ContentValues settingValues) {

		long rowId = database.insert("app_setting", null,
				settingValues);
		return rowId;
	}

	/**
	 * For each id, deletes the option rows first and then the header row. Only the last header
	 * delete's row count is returned, and -1 is returned for an empty list. For example, ids [4,
	 * 7] return the count deleted for 7 from app_setting_info.
	 */
	public int removeSettingList(ArrayList<Integer> idList) {
		int removeItemRows = -1;
		for (int i = 0; idList.size() > i; i++) {
			final String where = "asi_id=?";
			final String values[] = { String.valueOf(idList.get(i)) };
			removeItemRows = database.delete("app_setting", where, values);

			final String wheredts = "asi_id=?";
			final String valuesdts[] = { String.valueOf(idList.get(i)) };
			removeItemRows = database.delete("app_setting_info", wheredts, valuesdts);
		}
		return removeItemRows;
	}

	public long getSelectAsId(CustomSettingVo settingVo) {
		Cursor optionCursor;
		final String where = "asi_id=?";
		final String[] whereArgs = { String.valueOf(settingVo.getAsiId()) };
		// Column 1 is read as as_id and column 2 as the option name, so AS_COLUMNS must keep that
		// order.
		optionCursor = database.query("app_setting", settingColumns,
				where, whereArgs, null, null, "as_id COLLATE NOCASE ASC");
		final ArrayList<Integer> asIds = new ArrayList<Integer>();
		optionCursor.moveToFirst();
		// Maps each option slot to its existing as_id. Unknown names land at key -1, which the 0
		// to 5 loop never reads. With duplicate names, the later row wins; rows are ascending, so
		// that is the larger as_id.
		SparseArray<Integer> tempSet = new SparseArray<Integer>();
		while (!optionCursor.isAfterLast()) {
			tempSet.put(
					getSettingIndex(optionCursor.getString(2)),
					optionCursor.getInt(1));

			optionCursor.moveToNext();
		}
		// Builds exactly six entries in getSettingIndex order, using -1 for slots with no stored
		// row; updateSetting relies on this length and order.
		for (int i = 0; 6 > i; i++) {
			asIds.add(tempSet.get(i, -1));
		}
		if (optionCursor != null)
			optionCursor.close();

		for (int asId : asIds) {
			if (0 < asId) {
			}
		}
		return updateSetting(asIds, settingVo);
	}

	/**
	 * The slot numbers must stay aligned with the branches of updateSetting and the six-entry list
	 * in getSelectAsId.
	 */
	private int getSettingIndex(String value) {
		int index = -1;
		if (value != null) {
			if (value.equals("3G/LTE")) {
				index = 0;
			} else if (value.equals("Bluetooth")) {
				index = 1;
			} else if (value.equals("Illumination")) {
				index = 2;
			} else if (value.equals("Rotation")) {
				index = 3;
			} else if (value.equals("Synchronization")) {
				index = 4;
			} else if (value.equals("Mode")) {
				index = 5;
			}
		}
		return index;
	}

	/**
	 * For each slot, a null Boolean gives no values. When there are values, a missing row (as_id
	 * -1) is inserted with the preset's asi_id; otherwise the row matching both ids is updated.
	 * When there are no values, an existing positive as_id is deleted. The header row is rewritten
	 * afterwards, and 0 is always returned.
	 */
	public long updateSetting(ArrayList<Integer> asIds, CustomSettingVo settingVo) {
		ContentValues values = null;
		for (int i = 0; 6 > i; i++) {
			if (i == 0) {
				if (settingVo.isCellular() != null) {
					values = new ContentValues();
					values.put("name", "3G/LTE");
					if (!settingVo.isCellular()) {
						values.put("value", 1);
					} else {
						values.put("value", 2);
					}
				} else {
					values = null;
				}
			} else if (i == 1) {

				if (settingVo.isBluetooth() != null) {
					values = new ContentValues();
					values.put("name", "Bluetooth");
					if (!settingVo.isBluetooth()) {
						values.put("value", 3);
					} else {
						values.put("value", 4);
					}
				} else {
					values = null;
				}
			} else if (i == 2) {
				if (settingVo.isIllumination() != null) {
					values = new ContentValues();
					values.put("name", "Illumination");
					if (!settingVo.isIllumination()) {
						values.put("value", 5);
					} else {
						values.put("value", 6);
					}
				} else {
					values = null;
				}
			} else if (i == 3) {
				if (settingVo.isRotation() != null) {
					values = new ContentValues();
					values.put("name", "Rotation");
					if (!settingVo.isRotation()) {
						values.put("value", 7);
					} else {
						values.put("value", 8);
					}
				} else {
					values = null;
				}
			} else if (i == 4) {
				if (settingVo.isSynchronization() != null) {
					values = new ContentValues();
					values.put("name", "Synchronization");
					if (!settingVo.isSynchronization()) {
						values.put("value", 9);
					} else {
						values.put("value", 10);
					}
				} else {
					values = null;
				}
			} else if (i == 5) {
				values = new ContentValues();
				values.put("name", "Mode");
				if (settingVo.getMode() == 0) {
					values.put("value", 11);
				} else if (settingVo.getMode() == 1) {
					values.put("value", 12);
				} else if (settingVo.getMode() == 2) {
					values.put("value", 13);
				}else if (settingVo.getMode() == 3) {
					values.put("value", 14);
				}
			} else {
				values = null;
			}
			// asIds must hold at least six entries, or this get throws.
			int asId = asIds.get(i);
			if (values != null) {
				if (0 > asId) {
					values.put("asi_id", settingVo.getAsiId());
					insertSetting(values);
				} else {
					final String where = "asi_id=? AND as_id=?";
					final String whereArgs[] = { String.valueOf(settingVo
							.getAsiId()), String.valueOf(asId) };
					database.update("app_setting", values, where, whereArgs);
				}
			} else if (0 < asId) {
				final String where = "as_id=?";
				final String whereArgs[] = { String.valueOf(asId) };
				database.delete("app_setting", where, whereArgs);
			}
		}
		updateSettingInfo(settingVo);

		return 0;
	}

	/**
	 * Overwrites icon, name and comment of the header row matched by asi_id, and returns 0
	 * whatever the row count.
	 */
	public long updateSettingInfo(CustomSettingVo csVo) {

		ContentValues values = new ContentValues();
		final String where = "asi_id=?";
		final String[] whereArgs = { String.valueOf(csVo.getAsiId()) };
		values.put("icon", csVo.getIconPosition());
		values.put("name", csVo.getTitle());
		values.put("comment", csVo.getDetailContent());
		database.update("app_setting_info", values, where, whereArgs);

		return 0;
	}
}
