/*
 * Opens a settings popup over a list of apps and passes its outcome to one registered Callback.
 * Item clicks go to a CustomSettingItemListener given this controller, while internalListener, a
 * ListCompletionForwarder, relays results to completionListener. setAppInfo must run before
 * openPopup, because the list is put into the intent only when the popup opens.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.content.Intent;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.SettingPopup;

import java.util.ArrayList;
import java.util.List;

public class AppListPopupController {
	ArrayList<AppInfo> appList;
	Callback completionListener;
	Callback internalListener = new ListCompletionForwarder(this);
	
	private Context context; 
	protected Context getContext() {
		return context;
	}

	public AppListPopupController(Context context) {
		this.context = context;
	}
	
	/**
	 * Only an ArrayList is kept, by reference; any other List is ignored and the previous list
	 * stays.
	 */
	public void setAppInfo(List<AppInfo> appList) {
		if( appList instanceof ArrayList<?>) {
			this.appList = (ArrayList<AppInfo>)appList;
		}
	}
	
	public PopupDialog openPopup(Intent intent) {
		// With no intent, a fresh one carrying count 4 is used; a supplied intent is changed in
		// place.
		if( intent == null ) {
			intent = new Intent();
			intent.putExtra("count", 4);
		}
		
		intent.putParcelableArrayListExtra("APP_LIST", appList);
		SettingPopup settingPopup = new SettingPopup(getContext(), intent);
		settingPopup.setOnPopupItemClickListener(new CustomSettingItemListener(this));
		settingPopup.show();
		
		return settingPopup;
	}
	
	public void setOnTaskCompletedListener(Callback l) {
		this.completionListener = l;
	}
}
