/*
 * Each button's view receives the whole drag. On a drop, the package name in the clip data is
 * looked up through AppInfoManager, and the resulting AppInfo is wrapped in a one-item list. That
 * list goes to the activity popup chosen by comparing the view's tag with the three buttons' ids.
 * Any failed step hides the action menu.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles app icons dragged onto the protect, shortcut and delete buttons. The drop target's tag
 * decides the action.
 */
class DragListener implements View.OnDragListener {

    private final PopupFolderActivity activity;

    DragListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning true here keeps this view receiving the later events of this drag,
                // including the drop; every other case returns false.
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                return false;

            case DragEvent.ACTION_DRAG_ENDED:
                // A drop turns edit mode on first, so the end of a drag that was dropped keeps the
                // menu up for the popup, while a drag that ends without a drop hides it.
                if (!activity.inEditMode) {
                    activity.hideActionMenu();
                    return false;
                }
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // The activated state highlights the button while an icon hovers over it.
                v.setActivated(true);
                return false;

            case DragEvent.ACTION_DRAG_EXITED:
                v.setActivated(false);
                return false;

            case DragEvent.ACTION_DROP:
                activity.inEditMode = true;
                // The drop target's tag holds the id of the button it belongs to
                int type = (Integer) v.getTag();

                ClipData data = event.getClipData();
                int count = data.getItemCount();
                String packageName = null;
                // Only the last item's text is kept; with zero items the name stays null and the
                // menu is hidden below.
                for (int index = 0; index < count; ++index) {
                    ClipData.Item item = data.getItemAt(index);
                    packageName = item.coerceToText(activity).toString();
                }

                if (packageName == null) {
                    activity.hideActionMenu();
                    return false;
                }

                AppInfoManager infoManager = new AppInfoManager(activity);
                infoManager.open();
                AppInfo appInfo = infoManager.getAppInfoByPackageName(packageName);
                infoManager.close();

                if (appInfo == null) {
                    activity.hideActionMenu();
                    return false;
                }

                ArrayList<AppInfo> dummyList = new ArrayList<AppInfo>();
                dummyList.add(appInfo);

                // The protect button opens the delete popup, the shortcut button opens the
                // app-list popup and the delete button opens the group popup. A tag matching none
                // of them falls through to return false.
                if (type == activity.protectButton.getId()) {
                    activity.showDeletePopup(dummyList);
                    return false;
                } else if (type == activity.createShortcutButton.getId()) {
                    activity.showAppListPopup(dummyList);
                    return false;
                } else if (type == activity.deleteButton.getId()) {
                    activity.showGroupPopup(dummyList);
                    return false;
                }
                break;

            default:
                break;
        }

        return false;
    }
}
