/*
 * Builds the drag shadow for a folder icon: the shadow area is twice the icon's size, and the
 * finger sits over the icon's centre.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

class FolderDragShadow extends  View.DragShadowBuilder {
	
	final PopupFolderActivity activity;
	
	public FolderDragShadow(PopupFolderActivity activity, View view) {
		super(view);
		this.activity = activity;
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
		int x = getView().getWidth()*2;		
		int y = getView().getHeight()*2;
		shadowSize.set(x, y);
		// Example: a 100x80 icon gives a 200x160 shadow with the touch point at (50,40). The
		// default drawing paints the view at its own size from the top-left corner, so that point
		// is the icon's centre.
		touchPoint.set(x / 4, y / 4);
	}
	
	@Override
    public void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
	}
	
}
