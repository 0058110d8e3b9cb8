/*
 * Drawer toggle that keeps HomeActivity's drawer bookkeeping in step with the drawer. On close it
 * notifies the optional listener, resets the state fields and clears the highlight. It then
 * replays any item index stored as the drawer layout's tag, and locks the drawer shut while a
 * HomeFragment is current. On open it unlocks the drawer, notifies the listener and records the
 * open state.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.velletro.polaris.gameturbo.home.grid2.HomeFragment;

class HomeDrawerToggle extends DrawerToggle {
	final HomeActivity activity;

	HomeDrawerToggle(HomeActivity a, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = a;
	}

	
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);

		if (activity.onDrawerStateListener != null)
			activity.onDrawerStateListener.onDrawerClosed(drawerView);

		activity.drawerState = 0;
		activity.setIsDrawerOpened(false);
		activity.highlightLayout.removeAllViews();
		activity.sideMenuList.setVisibility(View.VISIBLE);
		// A pending item click is kept as an Integer tag on drawerLayout and handled only here,
		// after the drawer has finished closing.
		Integer tag = (Integer)activity.drawerLayout.getTag();
		if(tag != null)
		{
			activity.handleDrawerItemClicked(tag);
		}
		// A HomeFragment screen gets a drawer locked closed; every other fragment leaves it free
		// to swipe.
		if (activity.currentFragment instanceof HomeFragment) {
			activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}else{
			activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		// Unlocks first, so a drawer opened while locked closed can still be closed by the user.
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if (activity.onDrawerStateListener != null)
			activity.onDrawerStateListener.onDrawerOpened(drawerView);
		activity.setIsDrawerOpened(true);
	}
}
