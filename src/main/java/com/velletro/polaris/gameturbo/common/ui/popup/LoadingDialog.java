/*
 * A title-less, non-cancelable dialog with a transparent progress layout whose image spins while
 * the dialog is shown. Construction sets the style, the content and horizontally centered gravity.
 * Each show() starts a fresh endless rotation on the image.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

/**
 * 加载动画
 */
public class LoadingDialog extends Dialog {


    private ImageView loadingImage;

    /**
     * The theme argument is ignored, and the ProgressDlg style is always used.
     */
    public LoadingDialog(Context context, int theme) {
        this(context);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDlg);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transparent_progress_dlg);

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlp);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        loadingImage = (ImageView) findViewById(R.id.loading_img);
    }

    @Override
    public void show() {
        if (getContext() != null) {
            super.show();
            // The pivots at 0.5 relative to the view itself turn the image around its own center,
            // from 0 to 360 degrees.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            // A repeat count of -1 is Animation.INFINITE. With a 3000 ms duration and a linear
            // interpolator, each full turn takes three seconds at constant speed.
            animation.setRepeatCount(-1);
            animation.setDuration(3000);
            loadingImage.setAnimation(animation);
            loadingImage.startAnimation(animation);
        }
    }
}
