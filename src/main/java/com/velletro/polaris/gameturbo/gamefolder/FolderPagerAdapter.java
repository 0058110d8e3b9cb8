/*
 * Supplies the folder pager's pages. Each page is a fresh grid from FolderGridBuilder for that
 * index of the activity's pagedAppList.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class FolderPagerAdapter extends PagerAdapter {
	
	final PopupFolderActivity activity;
	
	private Context context;
	
	public FolderPagerAdapter(PopupFolderActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The page count comes from a static field, so pagedAppList must have at least that many
		// entries.
		return PopupFolderActivity.pageCount;
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A new builder and grid are made every time a page is instantiated, and each one replaces
		// the activity's folderListAdapter.
		FolderGridBuilder builder = new FolderGridBuilder(this.activity);
		View v = builder.getView(this.context, this.activity.pagedAppList.get(position));
		((ViewPager)container).addView(v);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) { 
	    ((ViewPager)container).removeView((View)object); 
	} 
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so pages are rebuilt from pagedAppList after a restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
