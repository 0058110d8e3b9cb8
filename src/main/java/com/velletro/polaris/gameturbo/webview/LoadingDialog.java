package com.velletro.polaris.gameturbo.webview;

import android.content.Context;

import com.velletro.polaris.gameturbo.R;

/**
 * Loading spinner shown while a page of the web view fragment loads; it keeps the fragment that
 * opened it.
 */
class LoadingDialog extends com.velletro.polaris.gameturbo.common.ui.popup.LoadingDialog {
	final BaseWebViewFragment2 owner;

	LoadingDialog(BaseWebViewFragment2 owner, Context context) {
		super(context, R.style.ProgressDlg);
		this.owner = owner;
	}
}
