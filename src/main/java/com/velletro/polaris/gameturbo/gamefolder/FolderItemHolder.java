/*
 * Caches one grid cell's child views, stored as a tag on the cell, so rebinding skips
 * findViewById.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.widget.ImageView;
import android.widget.TextView;

class  FolderItemHolder {

	final FolderGridBuilder owner;

	public ImageView mIcon;
  	public ImageView mScreen;
	
  	public ImageView mNew;
  	public ImageView mProtect;
  	public ImageView customSetIcon;
  	
	public TextView mName;
	
	FolderItemHolder(FolderGridBuilder owner) {
		this.owner = owner;
	}
	
}
