/*
 * On click, opens the scan popup for the fragment's selected apps and routes completion to
 * GroupPopupCompleteListener, which stores the returned apps as pending and leaves setting mode.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.home.grid.ScanPopupController;

import java.util.List;

class OpenGroupPopupListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    OpenGroupPopupListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View v) {
        List<AppInfo> selectedApps = this.fragment.getAppList();
        for (AppInfo apps : selectedApps) {
        }
        ScanPopupController groupController = new ScanPopupController(this.fragment.getActivity());
        groupController.setAppInfo(selectedApps);
        // Keeps the opened dialog in the fragment's popupDialog field, replacing any earlier one.
        this.fragment.popupDialog = groupController.openPopup();
        groupController.setOnTaskCompletedListener(new GroupPopupCompleteListener(this));
    }
}
