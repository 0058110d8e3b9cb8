/*
 * Handles the custom setting result: code 0 leaves setting mode, while any other code with an
 * Intent result pushes the custom setting edit fragment onto the activity's stack, carrying the
 * intent's app list.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingEditFragment;
import com.velletro.polaris.gameturbo.home.HomeActivity;

import java.util.ArrayList;

class CustomSettingResultListener implements Callback {
    final HomeBaseFragment fragment;

    CustomSettingResultListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onError(Exception e) {
    }

    public void onCompleted(int what, Object result) {
        if (what == 0) {
            this.fragment.exitSettingMode(false);
            return;
        }
        // A null result or one that is not an Intent is ignored.
        if (!(result == null || !(result instanceof Intent))) {
            ArrayList apps = ((Intent) result).getParcelableArrayListExtra("APP_LIST");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("APP_LIST", apps);
            // The app list is copied from the intent under the same key, and -1 is passed as the
            // item position.
            bundle.putInt("ITEM_POSITION", -1);
            ((HomeActivity) this.fragment.getActivity()).addFragmentToStack(CustomSettingEditFragment.class, bundle);
        }
    }
}
