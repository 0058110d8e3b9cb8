/*
 * Opens a popup asking whether to protect a list of apps and passes the outcome to one registered
 * Callback. ProtectPopupClickHandler does the database work with this controller's appList and
 * reports through internalListener, a ProtectCompletionForwarder that relays codes other than -1
 * to completionListener. setAppInfo must be called before openPopup, since the list is put into
 * the intent only when the popup opens.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.content.Intent;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.ProtectPopup;

import java.util.ArrayList;
import java.util.List;

public class ProtectAppPopupController {
	ArrayList<AppInfo> appList;
	Callback completionListener;
	Callback internalListener = new ProtectCompletionForwarder(this);
	
	private Context context; 
	protected Context getContext() {
		return context;
	}

	public ProtectAppPopupController(Context context) {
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
	
	public PopupDialog openPopup() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("APP_LIST", appList);
		ProtectPopup protectAppPopup = new ProtectPopup(getContext(), intent);
		protectAppPopup.setbody(R.string.popup_body_app_protect);
		protectAppPopup.setTitle(R.string.popup_title_app_protect);
		protectAppPopup.setOnPopupItemClickListener(new ProtectPopupClickHandler(this));
		protectAppPopup.show();
		return protectAppPopup;
	}
	
	public void setOnTaskCompletedListener(Callback l) {
		this.completionListener = l;
	}
}
