/*
 * Turns a spinner selection in ProtectPopup into a protect flag on the popup's intent. Row 0
 * stores true, row 1 stores false, and the updated intent is then passed to
 * setIntentOnPopupItemClick.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProtectSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ProtectPopup popup;

    ProtectSpinnerListener(ProtectPopup protectPopup) {
        this.popup = protectPopup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        popup.selectedPosition = position;

        // The popup's own intent is changed in place; a position other than 0 or 1 leaves the
        // extra as it was.
        Intent intent = popup.getIntent();
        if (position == 0) {
            intent.putExtra(ProtectPopup.BUNDLE_INTENT_BOOL_PROTECT, true);
        } else if (position == 1) {
            intent.putExtra(ProtectPopup.BUNDLE_INTENT_BOOL_PROTECT, false);
        }
        popup.setIntentOnPopupItemClick(intent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //setting list never empty
    }
}
