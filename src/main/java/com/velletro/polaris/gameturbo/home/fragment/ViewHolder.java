/*
 * Caches one side-menu row's child views, stored as the row's tag so getView skips repeated
 * lookups.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ViewHolder {
	public ImageView image;
	TextView nameText;
	ImageView newNoticeIcon;
	ToggleButton toggleButton;
	Button actionButton;
}
