/*
 * Toggles the tapped row's checkbox and changes the fragment's selectedCount by one. The add
 * button is enabled only while the count is non-zero, and the checkbox change reaches the adapter
 * item through CheckChangeListener.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.velletro.polaris.gameturbo.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final AppPickerFragment owner;
	
	ItemClickListener (AppPickerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		CheckBox cb = (CheckBox) v.findViewById(R.id.CB_AppAdd_List_Check);

		if (cb.isChecked()) {
			owner.selectedCount++;
			cb.setChecked(false);
		} else {
			owner.selectedCount--;
			cb.setChecked(true);
		}

		owner.setAddButtonEnabled(owner.selectedCount != 0);

	}

}
