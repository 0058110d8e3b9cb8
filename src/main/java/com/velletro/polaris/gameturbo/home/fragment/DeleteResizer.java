/*
 * On any text resize, sets the delete button's label to its string resource kerned by -20 via
 * ViewUtils.applyKerning; the old and new sizes are not used.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.OnTextResizeListener;
import com.velletro.polaris.gameturbo.util.ViewUtils;

class DeleteResizer implements OnTextResizeListener {
    final HomeBaseFragment fragment;

    DeleteResizer(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextResize(TextView view, float oldSize, float newSize) {
        String titleText = fragment.getResources().getString(R.string.optionbar_delete);
        fragment.deleteBtn.setText(ViewUtils.applyKerning(titleText, -20));
    }
}
