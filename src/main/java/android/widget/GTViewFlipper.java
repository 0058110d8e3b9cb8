package android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own ViewFlipper for the banner strips (home screen and game folder). It is told its
 * host activity through setActivity, and stops flipping instead of showing the next banner once
 * that activity is finishing. Hosts pass null when they are destroyed, which drops the reference.
 */
public class GTViewFlipper extends ViewFlipper {
    private Activity activity;

    public GTViewFlipper(Context context) {
        super(context);
    }

    public GTViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showNext() {
        if (activity != null && activity.isFinishing()) {
            stopFlipping();
            return;
        }
        super.showNext();
    }
}
