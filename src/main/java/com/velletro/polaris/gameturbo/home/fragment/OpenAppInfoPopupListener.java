/*
 * On click, opens the shortcut popup for the fragment's selected apps, passing their count in an
 * intent, keeps the dialog on the fragment and routes completion to AppInfoPopupCompleteListener.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Intent;
import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.home.grid.ShortcutPopupController;

import java.util.List;

class OpenAppInfoPopupListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    OpenAppInfoPopupListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View view) {
        List<AppInfo> selectedApps = this.fragment.getAppList();
        for (AppInfo apps : selectedApps) {
        }
        ShortcutPopupController shortcutController = new ShortcutPopupController(this.fragment.getActivity());
        Intent shortcutIntent = new Intent();
        // The count extra equals the selection's size, so an empty selection passes 0.
        shortcutIntent.putExtra("count", selectedApps.size());
        shortcutController.setAppInfo(selectedApps);
        this.fragment.popupDialog = shortcutController.openPopup(shortcutIntent);
        // The completion listener is registered on the controller after the popup has been opened.
        shortcutController.setOnTaskCompletedListener(new AppInfoPopupCompleteListener(this));
    }
}
