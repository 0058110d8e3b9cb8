/*
 * Handles the shortcut popup's buttons: position 0 creates a home shortcut for each app in the
 * owner's list and position 1 cancels. The code, 0 or 1, goes to the owner's internalListener with
 * no data.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.app.Activity;
import android.content.Intent;

import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;
import com.velletro.polaris.gameturbo.shortcut.ShortcutManager;

class ShortcutPopupClickHandler implements OnPopupItemClickListener {
	final ShortcutPopupController owner;
	
	ShortcutPopupClickHandler(ShortcutPopupController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPopupItemClick(int popupId, int position, Intent ret) {
		if( owner.getContext() != null ) {
			int result = 0;
			switch(position) {
			case 0:
				// createInstance runs before getInstance is used in the loop. Each shortcut is
				// built from the app's icon path, name and package name.
				ShortcutManager.createInstance(owner.getContext());
				for(int i=0;i<owner.appList.size();i++) {
					String iconPath = owner.appList.get(i).getIconPath();
					String appName = owner.appList.get(i).getAppName();
					String packageName = owner.appList.get(i).getPackageName();
					ShortcutManager.getInstance().CreateShortcut2(iconPath, appName, packageName);
				}
				
				// The event is reported only when the context is an Activity, and it uses that
				// Activity's Application context.
				if( owner.getContext() instanceof Activity) {
					EventReporter er = new EventReporter(((Activity)owner.getContext()).getApplication());
					er.sendCreateShortcut(owner.appList.size());
				}
				break;
			case 1:
				result = 1;
				break;
			}
			
			if(owner.internalListener !=null)
				owner.internalListener.onCompleted(result, null);
		}
	}
}
