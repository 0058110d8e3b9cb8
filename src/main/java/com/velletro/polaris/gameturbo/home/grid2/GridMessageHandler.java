/*
 * Runs grid page updates on the given looper, choosing the action from msg.what. Codes 0 and 5
 * hide a page's item views and refresh that page. Code 1 refreshes one view, 2 queues a show
 * action for one non-null object, 4 queues one for every item on a page, and 3 calls
 * drainCompleted.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class GridMessageHandler extends Handler{
    final AppGridAdapter owner;

    GridMessageHandler(AppGridAdapter appGridAdapter, Looper mainLooper) {
        super(mainLooper);
        owner = appGridAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        View gridView;
        switch(msg.what){
        case 1:
            gridView = (View) msg.obj;
            owner.refreshItem(gridView);
            break;
        case 2:
        	if (msg.obj != null) {
        		owner.addShowAction(msg.obj);
        	}
            break;
        case 3:
            owner.drainCompleted();
        	break;
        case 0:
        	// Code 0 carries a PageItem with its own page index. Code 5 carries only the grid view
        	// and looks the index up through getPageIndex.
        	PageItem pageItem = (PageItem) msg.obj;
        	gridView = pageItem.getView();
        	View[] childViews = owner.getItemViews(gridView);
        	for (int i = 0; i < childViews.length; i += 1) {
        		childViews[i].setVisibility(View.INVISIBLE);
        	}
        	owner.refreshPageItemAction(gridView, pageItem.getPage());
        	break;
        case 4:
        	gridView = ((PageItem) msg.obj).getView();
        	childViews = owner.getItemViews(gridView);
        	for (int i = 0; i < childViews.length; i += 1) {
        		owner.addShowAction(childViews[i]);
			}
        	break;
        case 5:
        	gridView = (View) msg.obj;
        	childViews = owner.getItemViews(gridView);
        	for (int i = 0; i < childViews.length; i += 1) {
        		childViews[i].setVisibility(View.INVISIBLE);
        	}
        	owner.refreshPageItemAction(gridView, owner.getPageIndex(gridView));
        	break;
        default:
        	break;
        }
        super.handleMessage(msg);
    }
}
