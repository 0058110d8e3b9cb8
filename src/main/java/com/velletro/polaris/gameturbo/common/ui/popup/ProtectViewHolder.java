/*
 * Holds one spinner row's icon and text views; ProtectSpinnerAdapter fills it and stores it as the
 * row's tag.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.widget.ImageView;
import android.widget.TextView;

class ProtectViewHolder {
    public ImageView mIcon;
    public TextView mTextView;
    final ProtectSpinnerAdapter adapter;

    ProtectViewHolder(ProtectSpinnerAdapter protectSpinnerAdapter) {
        this.adapter = protectSpinnerAdapter;
    }
}
