/*
 * Applies a sort chosen in the folder popup menu: the clicked position becomes sortMode, the
 * adapter re-sorts, and the label text follows. A position other than SORT_TIME or SORT_NAME
 * leaves both the order and the label as they were.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.R;

class SortItemClickListener implements AdapterView.OnItemClickListener {

	final AppPickerFragment owner;
		
	SortItemClickListener(AppPickerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

    	owner.sortMode = position;
		owner.adapter.sort(owner.sortMode);
		switch (owner.sortMode) {
		case AppPickerFragment.SORT_TIME:
			owner.orderLabel.setText(owner.getString(R.string.order_lastinstall));
			break;
		case AppPickerFragment.SORT_NAME:
			owner.orderLabel.setText(owner.getString(R.string.order_name));
			break;
		}

	} 
	
}
