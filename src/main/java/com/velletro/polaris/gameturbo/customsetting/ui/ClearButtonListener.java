/*
 * Empties the title field on the edit screen and hides the clear button. TitleTextWatcher shows
 * the button again once text is typed.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final CustomSettingEditFragment fragment;

    ClearButtonListener(CustomSettingEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
                this.fragment.titleEdit.setText("");
                this.fragment.clearButton.setVisibility(View.INVISIBLE);
            }
}
