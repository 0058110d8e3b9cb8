/*
 * Holds the child views of one grid item together with its package name, in public fields that
 * callers assign directly. RunTimeUpdater and RunTimeTicker read inDate, whose tag carries the
 * item's Long start time.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	
	final AppGridAdapter adapter;
	
	public ImageView icon;
	public ImageView protect;
	public TextView name;
	public String pkgName;
	public ImageView customSetIcon;
	public TextView size;
	public TextView inDate;
	public RelativeLayout settingView;
	public ImageButton appInfo;
	
	public ImageView iconBackground;
	public ImageView iconNew;
	public View applayout;
	public CheckBox checkBox;
	
	/**
	 * Leaves every view field and pkgName null until a caller assigns them.
	 */
	public ViewHolder( AppGridAdapter adapter ){
		this.adapter = adapter;
		this.icon = null;
		this.protect = null;
		this.name = null;
		this.pkgName = null;
		this.customSetIcon = null; 
		this.size = null;
		this.inDate = null;
		this.settingView = null;
		this.appInfo = null; 
	}
	
	/**
	 * Leaves pkgName, iconBackground, iconNew, applayout and checkBox null until they are
	 * assigned.
	 */
	public ViewHolder(  AppGridAdapter adapter, ImageView icon,
			ImageView protect, TextView name, RelativeLayout settingView,
			TextView size, TextView inDate,
			ImageButton appInfo) {
		super();
		this.adapter = adapter;
		this.icon = icon;
		this.protect = protect;
		this.name = name;
		this.size = size;
		this.inDate = inDate;
		this.settingView = settingView;
		this.appInfo = appInfo;
	}
	
	@Override
	public String toString() {
		// Needs name to be set; a holder from the first constructor throws NullPointerException
		// here until name is assigned.
		return "[ViewHolder] appname: " + name.getText() + " pkgName: " + pkgName;
	}
}
