/*
 * PageSlot that pairs a page view with its page number. It builds its own PageDisplayRunnable at
 * construction and starts in LOAD_DATA_COMPLETE. handleDownloadState passes this slot and the
 * state to AppGridAdapter.handleState, and setCompleateState changes the state the runnable
 * reports when it finishes.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

class PageItem implements PageSlot {
	
	private View view;
	private int page;
	private Runnable loadDataRunnable;
	private LoadState completeState;

	public Runnable getLoadDataRunnable() {
		return loadDataRunnable;
	}

	final AppGridAdapter adapter;

	public PageItem(AppGridAdapter adapter, View view,
			int pageNumber) {
		super();
		this.adapter = adapter;
		this.view = view;
		this.page = pageNumber;
		loadDataRunnable = new PageDisplayRunnable(adapter, this);
		completeState = LoadState.LOAD_DATA_COMPLETE;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void handleDownloadState(LoadState state) {
		adapter.handleState(this, state);
	}

	@Override
	public void setCompleateState(LoadState complete) {
		this.completeState = complete;
	}
	
	@Override
	public LoadState getCompleteState() {
		return completeState;
	}

}
