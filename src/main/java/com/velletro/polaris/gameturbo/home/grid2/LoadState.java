package com.velletro.polaris.gameturbo.home.grid2;

/**
 * Load and redraw state of a grid page.
 */
public enum LoadState {
	/**
	 * A PageSlot reports one of these to the adapter after its page is bound.
	 */
	LOAD_DATA_COMPLETE, 
	REQUEST_DISPLAY, 
	REDRAW_COMPLETE, 
	UI_IDLE, 
	LOAD_DATA_AND_REDRAW, LOAD_DATA_COMPLETE_CREATEPANE
}
