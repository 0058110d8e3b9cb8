package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Intent;

/**
 * popupId receives the popup's type field, which the PopupDialog constructor sets to TYPE_FRAME.
 * BUTTON_2 is also sent on back press.
 */
public interface OnPopupItemClickListener {
    /**
     * Action for click on a button of the popup window.
     * @param popupId type of the popup window.
     * @param buttonId ID of the button that triggered the action, {@link PopupDialog#BUTTON_1} or
     *        {@link PopupDialog#BUTTON_2}
     * @param intent the intent attached to the popup.
     */
    void onPopupItemClick(int popupId, int buttonId, Intent intent);
}
