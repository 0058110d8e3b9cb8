/*
 * Copies a row checkbox's state into the adapter item whose index getView stored in the checkbox
 * tag, keeping selection in the data list.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final AppAddAdapter owner;
	
	CheckChangeListener (AppAddAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		int index = (Integer) buttonView.getTag();
		owner.items.get(index).setSelected(buttonView.isChecked());

	}

}
