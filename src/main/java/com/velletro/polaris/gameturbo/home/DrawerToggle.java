/*
 * Drawer toggle that also sets its indicator on the support action bar. Open, close and
 * state-change callbacks go to one optional extra listener before the base handling. On each
 * slide, a dim overlay that is nearly transparent loses its tag and clickability.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class DrawerToggle extends ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private Activity activity;
	private View dimLayout;
	private DrawerLayout.DrawerListener drawerListener;
	private int drawerImageRes;

	public DrawerToggle(Activity activity,
			DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		setActivity(activity);
		this.drawerImageRes = drawerImageRes;
	}

	/**
	 * The base toggle draws its indicator only on the framework action bar, which an appcompat
	 * activity does not have, so the indicator is also set on the support action bar.
	 */
	@Override
	public void syncState() {
		// The cast that follows requires an AppCompatActivity whose support action bar is present.
		super.syncState();
		((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(drawerImageRes);
	}

	public void setDimmLayout(View layout) {
		dimLayout = layout;
	}


	private void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getContext() {
		return this.activity;
	}


	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		updateDimVisibility(slideOffset);
		// At the fully closed or fully open offset, a dragging state is reported through this
		// class's own onDrawerStateChanged, so the extra listener sees it too.
		if (slideOffset == 0 || slideOffset == 1) {
			onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
		}

		super.onDrawerSlide(drawerView, slideOffset);
	}

	private void updateDimVisibility(float slideOffset) {
		// Ignores the offset and reads the overlay's current alpha: at 0.05 the tag and
		// clickability are cleared, at 0.5 nothing changes. The overlay must be set through
		// setDimmLayout before the first slide.
		if (dimLayout.getAlpha() < 0.1f) {
			dimLayout.setTag(null);
			dimLayout.setClickable(false);
		}
	}

	public void setDrawerListener(DrawerLayout.DrawerListener listener) {
		drawerListener = listener;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (drawerListener != null) {
			drawerListener.onDrawerClosed(drawerView);
		}
		super.onDrawerClosed(drawerView);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if (drawerListener != null) {
			drawerListener.onDrawerOpened(drawerView);
		}
		super.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		if (drawerListener != null) {
			drawerListener.onDrawerStateChanged(newState);
		}
		super.onDrawerStateChanged(newState);
	}


}
