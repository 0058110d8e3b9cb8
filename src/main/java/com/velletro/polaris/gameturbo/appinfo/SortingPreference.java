/*
 * Persists the chosen sort order as an int in ConfigHelper and also mirrors it into the DBORDER
 * setting through SettingDao. The constructor stores RUN_DATE when no value exists yet.
 * getStoredSortingType reads the int back and converts it with SortOrder.getSortOrderType.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.db.SettingDao;

public final class SortingPreference {

	private final ConfigKey sortingKey = ConfigKey.CONF_INT_SORTORDER;

	public final static SortOrder _SortingDefaultValue = SortOrder.RUN_DATE; 
			
	Context context = null;
	public SortingPreference(Context context) {
		 this.context = context;
		 // Writes the RUN_DATE default while nothing is stored for the key.
		 if(ConfigHelper.isUninitialized(context, sortingKey)) {
				ConfigHelper.setConfigInteger(this.context, this.sortingKey, _SortingDefaultValue.toInt());				 
		 }
		 
	}

	/**
	 * Writes the config value first, then the DBORDER row through a SettingDao opened and closed
	 * around the single update.
	 */
	public void setCurrentSortingType(SortOrder sortOrder) {
		ConfigHelper.setConfigInteger(context, sortingKey,
				sortOrder.toInt());
		
		SettingDao dao = new SettingDao(context);
		dao.open();
		dao.updateSetting("DBORDER",
				String.valueOf(sortOrder.toInt()));
		dao.close();
	}

	/**
	 * Falls back to RUN_DATE's int when the key holds nothing.
	 */
	public SortOrder getStoredSortingType() {
		return SortOrder
				.getSortOrderType(ConfigHelper.getConfigInteger(context,
						sortingKey, _SortingDefaultValue.toInt()));
	}

}
