/*
 * Single-method callback that receives an AppInfo when an app entry is clicked.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

public interface AppClickListener {
	void onClick(AppInfo info);
}
