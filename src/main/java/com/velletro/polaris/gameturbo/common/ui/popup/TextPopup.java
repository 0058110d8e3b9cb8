/*
 * Shows text in a popup built on AppIconPopup. An icon row comes first if the intent carries apps.
 * A text body layout is then added to the popup frame with a top margin of 88.67 dp, and the
 * buttons get confirm and cancel labels. setbody changes the text, and setTopMargin moves the
 * body.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public class TextPopup extends AppIconPopup {
    TextView bodyText;
    private ViewGroup bodyLayout;

    public TextPopup(Context context) {
        this(context, R.layout.popup_body_text);
    }

    public TextPopup(Context context, int layout) {
        this(context, layout, null);
    }

    public TextPopup(Context context, Intent intent) {
        this(context, R.layout.popup_body_text, intent);
    }

    public TextPopup(Context context, int bodyResource, Intent intent) {
        super(context, intent);

        // setTopMargin below depends on this call, because adding the body to the popup frame
        // gives it the FrameLayout params that it casts.
        bodyLayout = addContentLayout(bodyResource);
        setTopMargin(88.67f);

        bodyText = (TextView) bodyLayout.findViewById(R.id.TV_Popup_Body);
        setConfirmText(R.string.popup_confirm);
        setCancelText(R.string.popup_cancel);
    }
    /**
     * Converts dp to pixels and replaces only the top margin, keeping the left, right and bottom
     * margins as they were.
     */
    public void setTopMargin(float dp){
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) bodyLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,
                DeviceUtil.dpToPx(getContext(), dp),
                layoutParams.rightMargin,
                layoutParams.bottomMargin);
        bodyLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only delegates, so the animated two-step dismiss from PopupDialog stays unchanged.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Takes a string resource ID. Nothing happens if the body layout had no TV_Popup_Body view.
     */
    public void setbody(int id) {
        if(bodyText != null){
            bodyText.setText(id);
        }
    }
}
