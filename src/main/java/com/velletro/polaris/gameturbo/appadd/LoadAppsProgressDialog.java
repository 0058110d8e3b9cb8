/*
 * Loading dialog that LoadAppsTask shows, makes non-cancelable and closes once the installed apps
 * are read. It uses the ProgressDlg style and keeps a reference to its task.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.content.Context;
import android.os.Bundle;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.popup.LoadingDialog;

class LoadAppsProgressDialog extends LoadingDialog 
{ 
	public LoadAppsProgressDialog(final LoadAppsTask owner, Context context)
	{
		super(context, R.style.ProgressDlg );
		this.task = owner;
	}

	final LoadAppsTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
 

}
