package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's own ViewPager for the home grid. Its touch listener sees every touch on the pager
 * before the pages do, so taps on grid tiles reach the grid's tap detector even when a tile
 * handles the touch itself. Paging works as in ViewPager unless the listener consumes the event.
 */
public class GTViewPager extends ViewPager {
    private OnTouchListener touchListener;

    public GTViewPager(Context context) {
        super(context);
    }

    public GTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && isEnabled() && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
