/*
 * Contract for a grid page: its view, page number and load state.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

interface PageSlot {
	View getView();
	int getPage();
	void handleDownloadState(LoadState state);
	void setCompleateState(LoadState state);
	LoadState getCompleteState();
}
