/*
 * Shared button handler. The first click reports the popup type, the view ID (the logical index
 * that bindButtons assigns) and the intent to the listener, then dismisses. Any later click is
 * ignored.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    private boolean clicked;
    final PopupDialog popup;

    ButtonClickListener(PopupDialog popup){
        this.popup = popup;
        clicked = false;
    }

    @Override
    public void onClick(View v) {
        if(!clicked){
            clicked = true;
            if(popup.itemClickListener != null){
                popup.itemClickListener.onPopupItemClick(popup.type, v.getId(), popup.intent);
            }
            popup.dismiss();
        }
    }
}
