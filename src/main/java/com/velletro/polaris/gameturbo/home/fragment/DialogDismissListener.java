/*
 * Clears the owner's dialogShowing flag on dismiss unless the user agreed, so a later tap can
 * reopen the dialog.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final VGuardClickListener owner;

    DialogDismissListener(VGuardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.owner.agreed) {
            this.owner.dialogShowing = false;
        }
    }
}
