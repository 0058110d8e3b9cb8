/*
 * Caches the icon, title and checkbox views of one setting row so that a recycled row skips
 * findViewById in getView.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ListItemViewHolder {
    public CheckBox mCheckBox;
    public ImageView mIcon;
    public TextView mTextView;
    final CustomSettingAdapter adapter;

    ListItemViewHolder(CustomSettingAdapter adapter) {
        this.adapter = adapter;
    }
}
