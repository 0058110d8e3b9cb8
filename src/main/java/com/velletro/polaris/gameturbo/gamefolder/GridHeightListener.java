/*
 * Waits for the grid's first global layout, then asks the builder to resize the pager from the
 * laid-out cells.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class GridHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FolderGridBuilder owner;
	
	private boolean done; 
    private GridView grid;

    GridHeightListener(FolderGridBuilder owner) {
        this.owner = owner; 
        done = false;
    }
    
    ViewTreeObserver.OnGlobalLayoutListener bindGrid(GridView gridView) {
    	grid = gridView;
		return this;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is never removed from the observer, so the done flag makes later layouts
        // return at once. Clearing grid drops the reference once it has been used.
        if (!done){
        	done = true; 
            owner.adjustHeight(grid);
            grid = null;
        }
    }
}
