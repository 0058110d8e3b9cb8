/*
 * Runnable that moves focus to an EditText when it runs; if the field already holds text it also
 * turns on select-all-on-focus, and a null field is skipped.
 */
package com.velletro.polaris.gameturbo.util;

import android.widget.EditText;

class FocusRunnable implements Runnable {

    private final EditText editText;

    FocusRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (editText != null) {
            if (editText.getText().length() > 0) {
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);
            } else {
                editText.requestFocus();
            }
        }
    }

}
