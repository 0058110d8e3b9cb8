/*
 * Creates one page of the folder pager: a 4-column GridView with its adapter and its click and
 * long-click listeners. The grid starts 140dp tall, which is two rows of 70dp. After the first
 * layout, GridHeightListener calls adjustHeight, which resizes the activity's pager to two real
 * rows. The new adapter is also stored on the activity.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.ArrayList;

public class FolderGridBuilder{
	
	final PopupFolderActivity activity;
	
	Context context;
	private ArrayList<AppInfo> apps;
	
	public FolderGridBuilder(PopupFolderActivity arg) {
		this.activity = arg;
	}

	
	/**
	 * Sets the pager height to twice the first cell's height. For example, 90px cells give a 180px
	 * pager. If the grid has no child yet, the pager keeps its size.
	 */
	final void adjustHeight(GridView grid) {
		
		ViewGroup.LayoutParams params = this.activity.appPager.getLayoutParams();
		
		View view = grid.getChildAt(0);
		
        if (view != null) {
        	params.height = view.getHeight() * 2;
            this.activity.appPager.setLayoutParams(params);
            this.activity.appPager.invalidate();
        }
    }

	public View getView(Context context, ArrayList<AppInfo> apps) {
		
		this.context = context;
		this.apps = apps;
		
		GridView grid = new GridView(this.context);
		grid.setNumColumns(4);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(this.context, 70) * 2));
		
		ViewTreeObserver vto = grid.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new GridHeightListener(this).bindGrid(grid)); 
        // Each page built replaces the activity's folderListAdapter, so it points at the adapter
        // of the most recently built page.
        this.activity.folderListAdapter = new FolderGridAdapter(this, this.context, this.apps);
        grid.setAdapter(this.activity.folderListAdapter);  
        
        grid.setOnItemClickListener(new FolderItemClickListener(this));
        grid.setOnItemLongClickListener(new FolderItemLongClickListener(this));
        
		return grid;
	}
}
