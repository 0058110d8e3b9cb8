/*
 * Handles taps on folder grid cells: the add-app tile toggles the activity's fragment, and other
 * cells launch their app.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	
	final FolderGridBuilder owner;
	
	FolderItemClickListener(FolderGridBuilder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parean, View view, int position, long id) {
		
		// The package name is the plain tag that FolderGridAdapter sets on each bind.
		String packName = (String)view.getTag();
		if (packName != null && packName.equals(".com.velletro.gameturbo.dummy.for.")) {      
			
			this.owner.activity.toggleFragment();
            
        } else {
        	// An app launches only while pendingRefresh is set, and canRefresh is cleared before
        	// launchApp is called.
        	if(this.owner.activity.pendingRefresh) {
            	this.owner.activity.canRefresh = false;
            	this.owner.activity.launchApp(view);
        	}
        }

	}

}
