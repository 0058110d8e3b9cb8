/*
 * Requests focus first, because showSoftInput acts for the view that has focus; a null field or a
 * missing input method service makes the task do nothing.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Posted by ViewUtils.showSoftkeyboard: gives the field focus and shows the soft keyboard for it.
 */
class ShowKeyboardTask implements Runnable {

    private final EditText editText;

    ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT marks the request as not made directly by the user.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

}
