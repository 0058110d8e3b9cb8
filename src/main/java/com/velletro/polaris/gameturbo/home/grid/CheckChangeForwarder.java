/*
 * Forwards every check-box change from the grid cells to the owning adapter's handleCheckChanged,
 * with one instance shared by all cells.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.widget.CompoundButton;

class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {

    final AppInfoGridAdapter owner;

    CheckChangeForwarder(AppInfoGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.handleCheckChanged(buttonView, isChecked);

    }
}
