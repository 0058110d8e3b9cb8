/*
 * One-shot global layout listener for the app grid. On its first layout pass, if the adapter's
 * search listener is a GameScanPopup, it resumes that scan, then removes itself from the grid that
 * holds the current page's last view.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppGridAdapter owner;

    LayoutWatcher(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.searchListener != null && owner.searchListener instanceof GameScanPopup) {
            ((GameScanPopup)owner.searchListener).resumeScan();
        }
        View[] views = owner.getCurrentPageViews();
        // Assumes the current page has at least one view and that its parent is a GridLayout, the
        // grid this listener was added to.
        GridLayout lastGrid = (GridLayout) views[views.length -1].getParent();
        removeLayoutListener(lastGrid);
    }
    
    @TargetApi(16)
    private void removeLayoutListener(GridLayout lastGrid) {
        if (DeviceUtil.JELLYBEAN_AVAILABLE) {
            lastGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            lastGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
