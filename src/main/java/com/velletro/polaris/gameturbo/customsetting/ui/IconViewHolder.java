/*
 * Holds the image view of one icon cell, stored as that cell's tag by SettingIconAdapter.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.widget.ImageView;

class IconViewHolder {
    public ImageView mIcon;

    IconViewHolder() {
    }
}
