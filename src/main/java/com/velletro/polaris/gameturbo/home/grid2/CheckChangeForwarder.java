/*
 * Forwards each check change from a registered box to CheckBoxSelection.onItemChecked, which turns
 * it into selection and count updates.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.widget.CompoundButton;

class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxSelection owner;

    CheckChangeForwarder(CheckBoxSelection checkBoxSelection) {
        owner = checkBoxSelection;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        owner.onItemChecked(checkbox, isChecked);
    }
}
