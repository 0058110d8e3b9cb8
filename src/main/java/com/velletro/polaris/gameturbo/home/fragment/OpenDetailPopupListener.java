/*
 * On click, opens the protect-app popup for the fragment's selected apps, keeps the dialog on the
 * fragment and routes completion to DetailPopupCompleteListener, which leaves setting mode on code
 * 0.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.home.grid.ProtectAppPopupController;

import java.util.List;

class OpenDetailPopupListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    OpenDetailPopupListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View view) {
        List<AppInfo> selectedApps = this.fragment.getAppList();
        for (AppInfo item : selectedApps) {
        }
        ProtectAppPopupController detailPopupController = new ProtectAppPopupController(this.fragment.getActivity());
        detailPopupController.setAppInfo(selectedApps);
        // Replaces whatever dialog the fragment's popupDialog field held before.
        this.fragment.popupDialog = detailPopupController.openPopup();
        detailPopupController.setOnTaskCompletedListener(new DetailPopupCompleteListener(this));
    }
}
