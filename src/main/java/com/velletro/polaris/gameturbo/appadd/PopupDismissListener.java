/*
 * Popup dismiss listener tied to the picker fragment that takes no action when the popup closes.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{

	final AppPickerFragment owner;
	PopupDismissListener(final AppPickerFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDismiss()
	{
	}


}
