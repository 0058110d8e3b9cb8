/*
 * Forwards a menu item click to the client listener before recording the index as selected and
 * dismissing the popup, so the client still sees the previous selection.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener2 implements AdapterView.OnItemClickListener {
    final PopupMenuHelper popup;
    MenuItemClickListener2(PopupMenuHelper mpopup) {
        popup = mpopup; 
    }

    @Override
    public void onItemClick(
            AdapterView<?> menu, View clickedView, int index, long id) {
        if (popup.itemClickListener != null) {
            popup.itemClickListener.onItemClick(menu, clickedView, index, id);
        }
        popup.selectedPosition = index;
        popup.popupWindow.dismiss();
    }
}
