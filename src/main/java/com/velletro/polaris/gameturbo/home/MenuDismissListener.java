/*
 * When the popup closes, this rebinds the anchor image as the drop-down actor, then calls the
 * client's dismiss listener if one is set, and finally asks the activity to rebuild its options
 * menu.
 */
package com.velletro.polaris.gameturbo.home;

import android.widget.ImageView;
import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final PopupMenuHelper popup;
    private final ImageView anchor; 
    MenuDismissListener(PopupMenuHelper mpopup, ImageView imageView) {
        popup = mpopup;
        anchor = imageView; 
    }
    @Override
    public void onDismiss() {
        popup.bindDropDownActor(anchor);
        if (popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
        popup.getActivity().invalidateOptionsMenu();
    }
}
