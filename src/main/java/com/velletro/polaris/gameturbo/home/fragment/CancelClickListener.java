/*
 * Negative button of the agreement dialog; it changes nothing, leaving dialogShowing to
 * DialogDismissListener.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final VGuardClickListener owner;

    CancelClickListener(VGuardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
    }
}
