/*
 * Loading dialog that AddSelectedAppsTask shows while the selected apps are stored. It uses the
 * ProgressDlg style and keeps a reference to the task that opened it.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.content.Context;
import android.os.Bundle;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.popup.LoadingDialog;

class AddAppProgressDialog extends LoadingDialog 
{ 
	public AddAppProgressDialog(final AddSelectedAppsTask addAppTask, Context context)
	{
		super(context, R.style.ProgressDlg );
		this.owner = addAppTask;
	}

	final AddSelectedAppsTask owner;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
 

}
