/*
 * Drives a list popup anchored to a menu item's action view, sortIcon. setDropDownActor binds the
 * item and makes the first toggleMenu call, which puts a SortItemClickListener on the icon. A tap
 * clears open and posts a CloseIconAnimator that shows the popup. Picking a row or closing the
 * popup reaches DropDownDismissListener, whose toggleMenu call runs finishAnimation: open becomes
 * true again and SortIconRunnable restores the click listener. The optional anchor view is tagged
 * 1 or 2 in these steps, and a posted runnable clears the tag.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public class DropDownMenu {
 private Activity activity;
 /**
  * Must be set before a show, because showPopup builds nothing while it is null.
  */
 String[] menuNames;
 /**
  * If left null, the first show fills it with indexes and later shows keep that array.
  */
 private Object[] menuValues;
 ImageView sortIcon;

 /**
  * True makes showPopup return at once and stops pending CloseIconAnimator runs. The constructor,
  * finishAnimation and cancel set it, and SortItemClickListener clears it.
  */
 boolean open;
 private boolean disabled;
 /**
  * Set by the first toggleMenu; every later toggleMenu runs finishAnimation instead of attaching
  * the click listener.
  */
 private boolean dropDownShown;
 private boolean popupShowing;
 AdapterView.OnItemClickListener onItemClickListener;
 ListPopupWindow popupWindow;
 Animation.AnimationListener animationListener;
 PopupWindow.OnDismissListener onDismissListener;
 View anchorView;
 /**
  * Starts at -1 and changes only through setSelectedPosition.
  */
 int selectedPosition;

 public void setAnimationListener(Animation.AnimationListener animationListener)
 {
   this.animationListener = animationListener;
 }

 public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
   this.onItemClickListener = onItemClickListener;
 }

 public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
   this.onDismissListener = onDismissListener;
 }

 /**
  * Starts with open true, so nothing shows until a click clears it; the popup window is built once
  * here and reused for every show.
  */
 public DropDownMenu(Activity activity) {
   this.open = true;
   this.activity = activity;
   this.menuNames = null;
   this.dropDownShown = false;
   this.anchorView = null;
   this.selectedPosition = -1;
   createPopupWindow();
 }

 final Activity getActivity() {
   return this.activity;
 }

 public void setMenuNameList(String[] menuNames)
 {
   this.menuNames = menuNames;
 }

 public void setMenuValueList(Object[] menuValues) {
   this.menuValues = menuValues;
 }

 private void createPopupWindow() {
   this.popupWindow = new ListPopupWindow(getActivity());
 }

 /**
  * Rebuilds the adapter and listeners on every call, so name changes made since the last show take
  * effect.
  */
 void showPopup(View anchor) {
   if (this.open) return;
   if ((this.popupShowing) && (this.popupWindow != null)) {
     this.popupWindow.dismiss();
   }
   if (this.menuNames == null) {
     try {
       throw new Exception("setMenuNameList() first!");
     }
     catch (Exception e)
     {
     }
 }
   else
   { if (this.menuValues == null) {
       // Without explicit values, each item's value is its index
       this.menuValues = new Integer[this.menuNames.length];
       for (int i = 0; i < this.menuNames.length; i++) {
         this.menuValues[i] = Integer.valueOf(i);
       }
     }
     DropdownAdapter adapter = new DropdownAdapter(this, getActivity(), this.menuNames, this.menuValues);

     this.popupWindow.setAdapter(adapter);
     this.popupWindow.setAnchorView(anchor);
     // Fixed dp width converted to pixels for the current display.
     this.popupWindow.setWidth(DeviceUtil.dpToPx(getActivity(), 131.33F));
     // -2 is WRAP_CONTENT, so the height follows the rows.
     this.popupWindow.setHeight(-2);
     this.popupWindow.setModal(true);
     this.popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.popover_bg));
     this.popupWindow.setOnItemClickListener(new DropDownItemClickListener(this));
     // A new dismiss listener captures this anchor, whose MenuItem tag is read when the popup
     // closes.
     this.popupWindow.setOnDismissListener(new DropDownDismissListener(this, anchor));
     
     popupWindow.setHorizontalOffset(DeviceUtil.dpToPx(getActivity(), 20));
     popupWindow.setVerticalOffset(DeviceUtil.dpToPx(getActivity(), 0.33f));
     if (!open) {
       this.popupWindow.show();
       this.popupShowing = true; }
   } }

 void handleItemSelected(MenuItem item) {
   bindSortIcon(item);
   // The tag is what attachCloseClick and CloseIconAnimator read back as the item.
   this.sortIcon.setTag(item);
   if (this.anchorView == null)
	   startCloseAnimation();
   else
	   startCloseAnimation();
 }

 /**
  * A null item leaves sortIcon as it was. Otherwise the action_close layout becomes the action
  * view if none exists, and the icon and its parent both get a 50 dp width.
  */
 private void bindSortIcon(MenuItem item) {
   if (item != null) {
     if (item.getActionView() == null)
       MenuItemCompat.setActionView(item, R.layout.action_close);
     this.sortIcon = ((ImageView)item.getActionView());
     this.sortIcon.setImageResource(R.drawable.menu_ico_sort_selector_133);
     this.sortIcon.setBackgroundResource(R.drawable.menu_bg);
     ViewGroup.LayoutParams layoutParams = this.sortIcon.getLayoutParams();
     layoutParams.width = DeviceUtil.dpToPx(getActivity(), 50);
     this.sortIcon.setLayoutParams(layoutParams);
     if (this.sortIcon.getParent() != null)
       ((View)this.sortIcon.getParent()).setLayoutParams(layoutParams);
   }
 }

 /**
  * The click listener is removed first so the icon cannot be tapped again during the delay, which
  * is ten times sort_anim_frame_time.
  */
 private void startCloseAnimation() {
   this.sortIcon.setOnClickListener(null);
   this.sortIcon.clearAnimation();
   this.sortIcon.postDelayed(new CloseIconAnimator(this), getActivity().getResources().getInteger(R.integer.sort_anim_frame_time) * 10);


   if (this.anchorView != null) {
	 // ResetTagOneRunnable clears this only if the tag is still 1, so a tag of 2 set by
	 // finishAnimation in between survives.
	 this.anchorView.setTag(Integer.valueOf(1));
     this.anchorView.post(new ResetTagOneRunnable(this));
   }
 }

 public void setDropDownActor(MenuItem menuItem) {
   setDropDownActor(menuItem, null);
 }

 /**
  * A null anchor replaces any earlier one before the toggle.
  */
 public void setDropDownActor(MenuItem menuItem, View anchor) {
   this.anchorView = anchor;
   toggleMenu(menuItem);
 }

 /**
  * The first call attaches the click listener; every later call, such as from popup dismissal,
  * runs finishAnimation.
  */
 final void toggleMenu(MenuItem menuItem) {
   bindSortIcon(menuItem);
   if (this.dropDownShown) {
     finishAnimation();
   } else {
     this.dropDownShown = true;
     attachCloseClick(this.sortIcon);
   }
 }

 private void finishAnimation() {
   this.open = true;
   // Same ten-frame delay as the close step before SortIconRunnable reattaches the click listener.
   this.sortIcon.postDelayed(new SortIconRunnable(this), getActivity().getResources().getInteger(R.integer.sort_anim_frame_time) * 10);

   if (this.anchorView != null) {
	 this.anchorView.setTag(Integer.valueOf(2));
     this.anchorView.post(new ResetTagTwoRunnable(this));
   }
 }

 void attachCloseClick(ImageView icon) {
   // A disabled menu gets no listener; the item is whatever the icon's tag holds at this moment.
   if (!this.disabled)
     icon.setOnClickListener(new SortItemClickListener(this).setItem((MenuItem)icon.getTag()));
 }

 public void dismiss()
 {
   if (this.popupWindow != null)
     this.popupWindow.dismiss();
 }

 /**
  * Simulates a tap, so it has an effect only once a click listener is attached.
  */
 public void openDropDownMenu() {
   if (this.sortIcon != null)
     this.sortIcon.performClick();
 }

 /**
  * Also drops the anchor and dismisses the popup, which runs DropDownDismissListener.
  */
 public void setIsDisabled(boolean disabled) {
   if (this.sortIcon != null) {
     this.sortIcon.setEnabled(!disabled);
   }
   this.disabled = disabled;
   this.anchorView = null;
   this.popupWindow.dismiss();
 }

 /**
  * Only sets the flag, so pending animator runs stop acting but no click listener is reattached.
  */
 public void cancel() {
   this.open = true;
 }

 public boolean isOpenning() {
   return this.open;
 }

 public void setSelectedPosition(int position)
 {
   this.selectedPosition = position;
 }
}
