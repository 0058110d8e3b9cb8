/*
 * When completion arrives while the activity's current fragment is an AppPickerFragment, it turns
 * on the picker's popup mode, collapses the side menu list to zero width, and unregisters itself
 * from the picker. Any other fragment, and any error, is ignored.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.ViewGroup;

import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.common.callback.Callback;

class PopupModeCallback implements Callback {
  final HomeActivity activity;

  PopupModeCallback(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  @Override
  public void onError(Exception exception) {
  }

  @Override
  public void onCompleted(int code, Object result) {
    if ((this.activity.currentFragment instanceof AppPickerFragment)) {
      AppPickerFragment pickerFragment = (AppPickerFragment)this.activity.currentFragment;
      pickerFragment.setPopupMode(true);
      ViewGroup.LayoutParams layoutParams = this.activity.sideMenuList.getLayoutParams();
      // Zero width hides the list while keeping it in the layout.
      layoutParams.width = 0;
      this.activity.sideMenuList.setLayoutParams(layoutParams);
      pickerFragment.setOnFragmentCreated(null);
    }
  }
}
