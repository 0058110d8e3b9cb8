/*
 * Caches one setting row's four child views, so getView looks them up only when it inflates a row,
 * not on every bind.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView mIcon;
    public TextView mTextView;
    public ImageView mMode;
    public CustomSettingOptionSpinner mSpinner;
}
