/*
 * Sort menu controller that drives a ListPopupWindow from an action bar item. toggleMenu binds the
 * item's action view and only attaches a click listener on the first call; later calls play the
 * collapse animation, and bindActionView plays the expand animation. showMenu builds a
 * DropDownAdapter2 from menuNames and menuValues and shows the popup only while closed is false.
 * The flags closed, menuShown and dropDownShown are shared with the helper runnables and listeners
 * that receive this instance.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

/**
 * Popup window
 */
public class SortMenuPopup {
	private Activity activity;
    private ImageView actorIcon;
    /**
     * Set by bindActionView; startCollapseAnimation uses it without a null check, so
     * bindActionView must run before a collapse.
     */
    ImageView actionIcon;
	AdapterView.OnItemClickListener itemClickListener;
	PopupWindow.OnDismissListener dismissListener;
	/**
	 * Created once in the constructor; showMenu reconfigures this same window on each call.
	 */
	android.support.v7.widget.ListPopupWindow popupWindow;
    public void setMenuNameList(String[] names) {
        this.menuNames = names;
    }

    String[] menuNames;
    
    /**
     * When true, attachClick binds no listener.
     */
    private boolean disabled;
	private boolean menuShown;
	
    private Object[] menuValues;

    public void setMenuValueList(Object[] values) {
        this.menuValues = values;
    }
	/**
	 * -1 means no row is marked; DropDownAdapter2 receives this instance and can read it.
	 */
	int selectedPosition;
	/**
	 * Starts true, and showMenu does nothing while it is true. cancel and startCollapseAnimation
	 * set it back to true.
	 */
	boolean closed = true;
	private boolean dropDownShown;
	/**
	 * Optional view whose Integer tag, 1 during expand and 2 during collapse, is set before the
	 * matching reset runnable is posted on it.
	 */
	View actorView;
	
	Animation.AnimationListener animationListener;
	public void setAnimationListener(Animation.AnimationListener a)
	{
		animationListener = a;
	}
    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener l) {
    	itemClickListener = l;
    }

    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener l) {
    	dismissListener = l;
    }

    // ================================================================================
    // Constructor
    // ================================================================================
    /**
     * Constructor
     * @param activity {@link Activity}
     */
    public SortMenuPopup(Activity activity) {
        this.activity = activity;
        menuNames = null;
        dropDownShown = false;
        actorView = null;
        selectedPosition = -1;
        // Runs last, because initPopup needs activity to be set.
        initPopup();
    }

    /**
     * Getting Activity
     * @return {@link Activity}
     */
    final Activity getActivity() {
		return activity;
	}

    // ================================================================================
    // Popup menu
    // ================================================================================
    private void initPopup() {
    	popupWindow = new android.support.v7.widget.ListPopupWindow(getActivity());

    }
    
    void showMenu(View anchorView) {

		if (!closed) {
			// Dismisses a popup already on screen before the window is reconfigured.
			if (menuShown && popupWindow != null) {
				popupWindow.dismiss();
			}
            
            // Without names, an exception is created and swallowed, so the call returns without
            // showing anything.
            if (menuNames == null) {
                try {
                    throw new Exception("setMenuNameList() first!");
                } catch (Exception ignored) {

                }
                
                return;
            }
            
            // Default values are the indexes as Integers, so three names give 0, 1 and 2. They are
            // stored in the field and reused on later calls.
            if (menuValues == null) {
                menuValues = new Integer[menuNames.length];
                for (int i = 0; i < menuNames.length; i++) {
                    menuValues[i] = i;
                }
            }

			DropDownAdapter2 adapter = new DropDownAdapter2(this, getActivity(), menuNames, menuValues);
			
			popupWindow.setAdapter(adapter);
			popupWindow.setAnchorView(anchorView);
			// The width is 131.33 dp; the offsets below are 20 dp horizontally and 0.33 dp
			// vertically, all converted to pixels.
			popupWindow.setWidth(DeviceUtil.dpToPx(getActivity(), 131.33f));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setModal(true);
			
			popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.popover_bg));
			popupWindow.setOnItemClickListener(new PopupItemClickListener2(this));
			popupWindow.setOnDismissListener(new PopupDismissListener(this, anchorView));
			popupWindow.setHorizontalOffset(DeviceUtil.dpToPx(getActivity(), 20));
			
			popupWindow.setVerticalOffset(DeviceUtil.dpToPx(getActivity(), 0.33f));

			// menuShown records the show so the next showMenu call dismisses this popup first.
			if (!closed) {
				popupWindow.show();
				menuShown = true;
			}
		}
	}
    
    /**
     * Bind action view
     * @param item {@link MenuItem}
     */
    void bindActionView(MenuItem item) {
    	// The action view must be an ImageView; the MenuItem is stored as its tag for later click
    	// binding.
    	actionIcon = (ImageView) item.getActionView();
    	actionIcon.setTag(item);
    	if (actorView == null) {
    		startExpandAnimation();
		} else {
		    startExpandAnimation();
		}
    }

    /**
     * Starting the animation for expand button
     */
    private void startExpandAnimation() {
    	// Removes the click listener while the animation plays. PopupCloseIconAnimator then runs
    	// after ten frame times, so a frame time of 50 ms gives 500 ms.
    	actionIcon.setOnClickListener(null);
    	actionIcon.clearAnimation();

    	Resources r = getActivity().getResources();
    	actionIcon.setImageDrawable(r.getDrawable(R.anim.anim_sort_expand));
        AnimationDrawable fc = (AnimationDrawable) actionIcon.getDrawable();
        fc.start();
        actionIcon.postDelayed(new PopupCloseIconAnimator(this, fc), (getActivity().getResources().getInteger(R.integer.sort_anim_frame_time) * 10));
        
        if(actorView != null)
        {
	        // Tag 1 marks the expand phase for the posted reset runnable.
	        actorView.setTag(Integer.valueOf(1));
	        actorView.post(new PopupResetTagOneRunnable(this));
        }
    }
	
    /**
     * Set open button
     * @param i {@link MenuItem}
     */
    public void setDropDownActor(MenuItem i) {
		setDropDownActor(i, null);
	}

    /**
     * Set open button
     * @param i {@link MenuItem}
     * @param actorView {@link View}
     */
	public void setDropDownActor(MenuItem i, View actorView) {
		this.actorView = actorView;
		toggleMenu(i);
	}

	/**
	 * Open dropdown menu
	 * @param item {@link MenuItem}
	 */
	final void toggleMenu(MenuItem item) 
	{
		// An item without an action view gets the action_close layout before it is cast to
		// ImageView.
		if (item.getActionView() == null) 
		{
			android.support.v4.view.MenuItemCompat.setActionView(item, R.layout.action_close);
		} 
		
		actorIcon = (ImageView) item.getActionView();
		actorIcon.clearAnimation();
		actorIcon.setImageResource(R.drawable.menu_ico_sort);
		actorIcon.setTag(item);
		// The first toggle only records that the dropdown is shown and binds the click; any later
		// toggle collapses it.
		if (dropDownShown) 
		{
			startCollapseAnimation();
		} else {
			dropDownShown = true;
			attachClick(actorIcon);
		}
	}
    
	/**
	 * Starting animation to collapse menu
	 */
	private void startCollapseAnimation()
	{
		// Set before the animation so any showMenu call during the collapse returns at once.
		closed = true;
		actionIcon.clearAnimation();
		Resources r = getActivity().getResources();
		actionIcon.setImageDrawable(r.getDrawable(R.anim.anim_sort_colapse));
		
        AnimationDrawable fc = (AnimationDrawable) actionIcon.getDrawable();
        fc.start();
        actionIcon.postDelayed(new PopupSortIconRunnable(this,fc), getActivity().getResources()
                .getInteger(R.integer.sort_anim_frame_time) * 10);
        
        if(actorView != null)
        {
	        // Tag 2 marks the collapse phase for the posted reset runnable.
	        actorView.setTag(Integer.valueOf(2));
	        actorView.post(new PopupResetTagTwoRunnable(this));
        }
	}
	
	/**
	 * Setting on click listener
	 * @param v {@link ImageView}
	 */
	void attachClick(ImageView v) {
		// The MenuItem comes from the view's tag, which toggleMenu or bindActionView set
		// beforehand.
		if (!disabled) {
			v.setOnClickListener(new PopupSortItemClickListener(this).setItem((MenuItem) v.getTag()));
		}
	}

	/**
	 * Dismiss popup menu
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Simulates a tap on the actor icon; it does nothing until toggleMenu has set that icon.
	 */
	public void openDropDownMenu() {
		if(actorIcon != null)
		{
			actorIcon.performClick();
		}
	}
	
	/**
	 * Disables the icon, drops actorView so no more tag animations run, and dismisses the popup.
	 */
	public void setIsDisabled(boolean disabled)
	{
		if(actorIcon != null)
		{
			actorIcon.setEnabled(!disabled);
		}
		this.disabled = disabled;
		this.actorView = null;
		popupWindow.dismiss();
	}
	
	public void cancel()
	{
		closed = true;
	}
	
	/**
	 * Returns closed, so the result is true when the popup is not open.
	 */
	public boolean isOpenning()
	{
		return closed;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
