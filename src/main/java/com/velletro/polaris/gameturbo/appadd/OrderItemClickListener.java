/*
 * Applies the sort order picked from the order list. The clicked row position becomes the
 * fragment's sort mode and the adapter is sorted again. The label shows last-install order for 0
 * or name order for 1, and any other position sorts but leaves the label unchanged.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.R;

class OrderItemClickListener implements AdapterView.OnItemClickListener
{

	final AppPickerFragment owner;
	OrderItemClickListener(AppPickerFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		owner.sortMode = position;
		owner.adapter.sort(owner.sortMode);
		switch (owner.sortMode)
		{
		case 0:
			owner.orderLabel.setText(owner.getString(R.string.order_lastinstall));
			break;
		case 1:
			owner.orderLabel.setText(owner.getString(R.string.order_name));
			break;
		}

	}
}
