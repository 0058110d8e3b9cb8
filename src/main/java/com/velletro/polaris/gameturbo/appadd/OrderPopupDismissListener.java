/*
 * Dismiss listener for the fragment's order popup; it holds the fragment but does nothing when the
 * popup closes.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.widget.PopupWindow;

class OrderPopupDismissListener implements PopupWindow.OnDismissListener
{

	final AppPickerFragment owner;

	OrderPopupDismissListener(AppPickerFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDismiss()
	{
	}

}
