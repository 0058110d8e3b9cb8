/*
 * Click listener tied to one ImageView through setItem. On click it marks the PopupMenuHelper as
 * not idle and hands that view to attachMenuImage.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.ImageView;

/**
 * Menu click listener
 */
class MenuItemClickListener implements View.OnClickListener {
	final PopupMenuHelper menu;
	/**
	 * Menu click listener
	 */
	MenuItemClickListener(PopupMenuHelper helper) {
		menu = helper;
	}

	private ImageView item;
	
	/**
	 * Returns this, so creating the listener and binding its view fit in one setOnClickListener
	 * call.
	 */
	public View.OnClickListener setItem(ImageView view)
	{
		item = view;
		return this;
	}

	
	public void onClick(View v) {
		menu.idle = false;
		menu.attachMenuImage(item);
	}
}
