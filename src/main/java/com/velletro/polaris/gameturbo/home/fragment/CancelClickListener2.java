/*
 * Dialog button handler whose click takes no action and changes no state on the fragment.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final HomeBaseFragment fragment;

    CancelClickListener2(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
