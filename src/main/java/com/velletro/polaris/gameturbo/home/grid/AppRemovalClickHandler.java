/*
 * Handles the app-removal popup's buttons for a ScanPopupController: position 0 removes the
 * owner's apps and position 1 cancels. It reads the owner's appList and reports a result code to
 * the owner's internalListener: 0 for success, -1 when any database removal fails and 1 for
 * cancel.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Intent;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.ui.popup.AppRemovalPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;

import java.util.ArrayList;

class AppRemovalClickHandler implements OnPopupItemClickListener {
	final ScanPopupController owner;
	private AppRemovalPopup popup;
	
	AppRemovalClickHandler(ScanPopupController owner) {
		this.owner = owner;
	}
	
	/**
	 * Returns this so it can be chained into setOnPopupItemClickListener. The popup is needed
	 * later to ask whether removal is a system uninstall.
	 */
	public OnPopupItemClickListener setScanPopup(AppRemovalPopup popup) {
		this.popup = popup;
		return this;
	}

	@Override
	public void onPopupItemClick(int popupId, int position, Intent ret) {
		if( owner.getContext() != null ) {

			int result = 0;
			ArrayList<AppInfo> appListResult = null;

			switch(position) {
			case 0:
				// For a system uninstall nothing is deleted here, and the list itself is handed on
				// as the callback data; on the other path the data stays null.
				if( popup.getIsAppRemovalOnSystem() ) {
					appListResult = owner.appList;

					EventReporter er = new EventReporter(owner.getContext());
					er.sendDeleteAppUninstall(owner.appList.size());
				} else {
					if( owner.appList != null ) {
						AppInfoManager am = new AppInfoManager(owner.getContext());
						am.open();
						result = 0;
						for(AppInfo info : owner.appList) {
							// Every package is tried even after a failure, and any return other
							// than 1 marks the whole run -1. For example, with 3 apps, one non-1
							// return gives -1 even though all three calls ran.
							if( am.removeAppInfoByPackageName(info.getPackageName()) != 1 ) {
								result = -1;
							}
						}

						am.notifyUpdate();
						am.close();
					}
				}
				break;
			case 1:
				result = 1;
				break;
			}

			if(owner.internalListener !=null)
				owner.internalListener.onCompleted(result, appListResult);

			// The delete event is reported after the callback, on both removal paths, using the
			// list size.
			if( position == 0 && owner.appList != null  ) {
				EventReporter er = new EventReporter(owner.getContext());
				er.sendDeleteApp(owner.appList.size());
			}
		}
	}
}
