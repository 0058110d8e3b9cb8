/*
 * Positions the popup title after layout. It waits for the title to have a width, retrying with
 * growing delays. It then centers the title if the space on each side is at least the icon margin,
 * and otherwise pins the title to that left margin.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;

class TitleCenterer implements Runnable {

    final PopupDialog popup;

    TitleCenterer(PopupDialog popup){
        this.popup = popup;
    }

    @Override
    public void run() {
        if(popup.titleView != null){
            int popup_app_ion_margin = (int) popup.getContext().getResources().getDimension(R.dimen.popup_app_ion_margin);
            int screenWidth = PopupDialog.screenWidth;
            // The static width stays -1 unless some popup was built with an Activity context, so
            // GTApp supplies the width instead.
            if(screenWidth < 0){
                screenWidth =  GTApp.getDisplayWidth();
            }
            int titleWidth = popup.titleView.getWidth();

            // retryDelay starts at -1, so the retries wait 99, 199 and so on up to 1099 ms, eleven
            // in all. After that the title is placed with whatever width it has. The counter is
            // per popup and never reset, so a later setTitle gets no retries.
            if(titleWidth <= 0 && popup.retryDelay < 1000){
                popup.retryDelay += 100;
                popup.titleView.postDelayed(this, popup.retryDelay);
            }else{
                // Example: screen 1080 and title 900 leave 90 per side, so a margin of 100 pins
                // the title left. A 600-wide title leaves 240 and is centered.
                if((screenWidth - titleWidth) / 2 < popup_app_ion_margin){
                    ((ViewGroup.MarginLayoutParams) popup.titleView.getLayoutParams())
                            .setMargins(popup_app_ion_margin, 0, 0, 0);
                    popup.titleView.requestLayout();
                }else{
                    RelativeLayout.LayoutParams layout =
                            (RelativeLayout.LayoutParams) popup.titleView.getLayoutParams();
                    layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    popup.titleView.setLayoutParams(layout);
                }
            }
        }
    }
}
