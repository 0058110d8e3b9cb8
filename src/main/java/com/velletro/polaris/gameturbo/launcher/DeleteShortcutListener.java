/*
 * Positive-button handler for the dialog that LauncherActivity shows when a shortcut's app is no
 * longer installed. It deletes that shortcut by the activity's game name and package, then
 * finishes the activity.
 */
package com.velletro.polaris.gameturbo.launcher;

import android.content.DialogInterface;

import com.velletro.polaris.gameturbo.shortcut.ShortcutManager;

class DeleteShortcutListener implements DialogInterface.OnClickListener {

	final LauncherActivity activity;

	DeleteShortcutListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The manager is created on demand from the activity's context, so the delete call below
		// always has an instance.
		if (ShortcutManager.getInstance() == null) {
			ShortcutManager.createInstance(activity.context);
		}

		ShortcutManager.getInstance().DeleteShortcut(activity.gameName, activity.packageName);
		activity.finish();
	}
}
