/*
 * Turns a click on the area above the popup into a click on the cancel button, so the same handler
 * runs.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.view.View;

class MarginClickListener implements View.OnClickListener {

    final PopupDialog popup;

    MarginClickListener(PopupDialog popup){
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.cancelButton.performClick();
    }
}
