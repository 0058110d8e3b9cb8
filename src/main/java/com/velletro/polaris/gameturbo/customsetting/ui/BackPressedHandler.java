/*
 * Forwards the host activity's back-press callback to the edit fragment, whose navigateBack
 * decides where back leads.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressedHandler implements BackPressedListener {
    final CustomSettingEditFragment fragment;

    BackPressedHandler(CustomSettingEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
                this.fragment.navigateBack();
            }
}
