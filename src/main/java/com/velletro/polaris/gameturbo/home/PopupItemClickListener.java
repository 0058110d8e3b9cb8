/*
 * Handles popup item picks for HomeActivity. A resource of 0 creates the game folder shortcut and
 * shows a success toast. Every pick then invalidates the options menu so it is rebuilt.
 */
package com.velletro.polaris.gameturbo.home;

import android.content.Intent;
import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;
import com.velletro.polaris.gameturbo.gamefolder.ShortcutManager;

class PopupItemClickListener implements OnPopupItemClickListener {
	final HomeActivity activity;

	PopupItemClickListener(HomeActivity a) {
		activity = a;
	}

	
	public void onPopupItemClick(int index, int resource, Intent data) {
		
		if (resource == 0) {
			// createInstance runs before getInstance so the shortcut manager exists for this
			// activity.
			ShortcutManager.createInstance(activity);
			ShortcutManager.getInstance().CreateGameFolderShortCut();
			Toast.makeText(activity, activity.getString(R.string.gamefolder_success_toast_message), Toast.LENGTH_SHORT).show();
		}
		activity.supportInvalidateOptionsMenu();
	}
}
