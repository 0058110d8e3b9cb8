/*
 * Copies each checkbox change into the removal popup's removeOnSystem flag, so the popup holds the
 * box's current state.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.widget.CompoundButton;

class RemovalCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AppRemovalPopup removalPopup;

    RemovalCheckListener(AppRemovalPopup removalPopup){
        this.removalPopup = removalPopup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        removalPopup.removeOnSystem = isChecked;
    }
}
