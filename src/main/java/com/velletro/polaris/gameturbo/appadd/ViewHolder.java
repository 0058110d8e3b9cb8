/*
 * Holds one row's child views so getView can find them through the row tag instead of calling
 * findViewById on every bind.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	public RelativeLayout mViewContent;
	public ImageView mImageView;
	public TextView mTextView;
	public CheckBox mCheckBox;
	
	final AppAddAdapter owner;
	
	ViewHolder(AppAddAdapter owner) {
		this.owner = owner;
	}
}
