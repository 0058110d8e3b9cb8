/*
 * Opens a text popup offering to create shortcuts for a list of apps and passes the outcome to one
 * registered Callback. ShortcutPopupClickHandler creates the shortcuts from this controller's
 * appList and reports through internalListener, a ShortcutCompletionForwarder, which relays
 * results to completionListener. setAppInfo must come before openPopup, since the list enters the
 * intent at open time.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.content.Intent;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.TextPopup;

import java.util.ArrayList;
import java.util.List;

public class ShortcutPopupController {
	ArrayList<AppInfo> appList;
	Callback completionListener;
	Callback internalListener = new ShortcutCompletionForwarder(this);
	
	private Context context; 
	
	protected Context getContext() {
		return context;
	}

	public ShortcutPopupController(Context context) {
		this.context = context;
	}
	
	/**
	 * Only an ArrayList is stored, by reference; other List types leave the previous value.
	 */
	public void setAppInfo(List<AppInfo> appList) {
		if( appList instanceof ArrayList<?>) {
			this.appList = (ArrayList<AppInfo>)appList;
		}
	}
	
	/**
	 * The caller's intent must not be null; it is changed in place to carry the app list.
	 */
	public PopupDialog openPopup(Intent intent) {
		intent.putParcelableArrayListExtra("APP_LIST", appList);
		TextPopup popup = new TextPopup(getContext(), intent);
		popup.setbody(R.string.popup_body_make_shortcut);
		popup.setTitle(R.string.popup_title_make_shortcut);
		popup.setTopMargin(80.67f);
		popup.setOnPopupItemClickListener(new ShortcutPopupClickHandler(this));
		popup.show();
		
		return popup;
	}
	
	public void setOnTaskCompletedListener(Callback completionListener) {
		this.completionListener = completionListener;
	}
}
