package com.velletro.polaris.gameturbo.common.ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.a.ShutterController;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

/**
 * A popup without a window title or background dim. Its body slides into a full-width frame, its
 * buttons report logical IDs to the item click listener, and dismissal waits for the exit
 * animation to finish.
 */
public class PopupDialog extends Dialog {
    /**
     * Alignment of the radio button on the popup window.
     * Must define one of the followings: {@link #RADIO_BTN_ALIGN_LEFT} or {@link #RADIO_BTN_ALIGN_RIGHT}
     */
    public static final int RADIO_BTN_ALIGN_LEFT = 1;

    public static final int RADIO_BTN_ALIGN_RIGHT = 2;

    /**
     * Logical button IDs. bindButtons replaces each bound button's view ID with its index, so
     * clicks report these values.
     */
    public static final int BUTTON_1 = 0;

    public static final int BUTTON_2 = 1;

    public static final int BUTTON_3 = 2;


    private Button confirmButton;
    Button cancelButton;
    TextView titleView;
    int type;
    /**
     * Set only when the exit animation ends. Until then dismiss() runs the animation instead of
     * closing the window.
     */
    boolean dismissReady;
    /**
     * Turns true once the exit animation starts, so later dismiss() calls do not start it again.
     */
    boolean exiting;
    FrameLayout contentFrame;

    public static final int TYPE_TWO_BUTTON = 11;
    public static final int TYPE_THREE_BUTTON = 12;
    public static final int TYPE_FRAME = 13;

    /**
     * Listener for implementation of button click actions.
     */
    OnPopupItemClickListener itemClickListener;

    /** Container that holds the body layouts of the popup. */
    private FrameLayout popupFrame;

    /** Area above the popup; a click on it acts as the cancel button while cancelable. */
    private RelativeLayout topMarginLayout;

    /** Map of actual view IDs for each button. The array index corresponds the logical IDs. */
    private int[] buttonIds = new int[] {
        R.id.B_Popup_1,
        R.id.B_Popup_2,
    };

    /***
     * actual intent to be sent back to listener when each button is clicked.
     */
    protected Intent intent;

    private FrameLayout iconFrame;


    final View.OnClickListener buttonClickListener = new ButtonClickListener(PopupDialog.this);

    /**
     * Static, so it keeps the width from the last popup built with an Activity context. -1 means
     * no width is known, and TitleCenterer then uses the app's display width.
     */
    static int screenWidth = -1;

    int titleWidth = -1;

    /**
     * Grows by 100 before each TitleCenterer retry, giving delays of 99, 199, ... 1099 ms, eleven
     * retries in all. It is never reset, so a later setTitle on the same popup gets no further
     * retries.
     */
    int retryDelay = -1;

    private boolean cancelable;

    /**
     * Default constructor for popup dialog. The popup dialog will automatically inspect the
     * screen resolution and adjust the look and feel.
     * @param context context for creating/accessing the popup view components.
     */
    public PopupDialog(Context context) {
        super(context, R.style.GTPopup);

        //  No dimming behind the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //  Calculate screen width.
        if(context instanceof Activity){
            // Only an Activity context gives a width here. Other contexts leave the shared value
            // as it was.
            screenWidth = DeviceUtil.getDisplayWidth((Activity) context);
        }

        dismissReady = false;
        exiting = false;
        cancelable = true;
        type = TYPE_FRAME;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout framing =
                (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.popup_frame, null);
        setContentView(framing);
        contentFrame = (FrameLayout) framing.findViewById(R.id.FL_PopupInternal);
        // Must be found before the setCancelable call at the end of the constructor, which
        // attaches the margin click listener to it.
        topMarginLayout = (RelativeLayout) framing.findViewById(R.id.RL_MarginTop);

        //  Inflating the main body of the popup.
        RelativeLayout dialog =
            (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_main, null);

        // Initialize button 1
        confirmButton = (Button) dialog.findViewById(R.id.B_Popup_1);
        setConfirmText(R.string.popup_confirm);

        //  Initialize button 2
        cancelButton = (Button) dialog.findViewById(R.id.B_Popup_2);
        setCancelText(R.string.popup_cancel);
        // Replaces both buttons' view IDs with BUTTON_1 and BUTTON_2. After this, lookups by
        // R.id.B_Popup_1/2 no longer find them; the fields keep the references.
        bindButtons(dialog, 2);

        iconFrame = (FrameLayout) dialog.findViewById(R.id.FL_Popup_Icon);

        //  Initialize title.
        titleView = (TextView) dialog.findViewById(R.id.TV_Popup_Title);

        //  Shield.
        contentFrame.setClickable(true);

        //  Append the inflated body.
        contentFrame.addView(dialog);

        // Body layouts from addContentLayout go into this frame.
        popupFrame = (FrameLayout) dialog.findViewById(R.id.FL_Popup);

        setCancelable(true);
        // Needs contentFrame, so it must stay after the frame lookup.
        animateIn(context);
    }

    public FrameLayout getIconGridView(){
        return iconFrame;
    }

    public void setIntentOnPopupItemClick(Intent intent){
        this.intent = intent;
    }

    private void animateIn(Context context) {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = -1;
        WindowManager.LayoutParams attribute = getWindow().getAttributes();
        attribute.windowAnimations = -1;
        getWindow().setAttributes(attribute);

        if (contentFrame != null) {
            ShutterController.getInstance(context).StartShuttingUp(contentFrame, null);

            //  Load animation.
            Animation a = AnimationUtils.loadAnimation(context, R.anim.up_anim);
            Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
            contentFrame.startAnimation(a);
        }
    }

    /**
     * Set the text for the button 2.
     * @param id string ID obtained from the app resource.
     */
    protected void setCancelText(int id) {
        cancelButton.setText(id);
    }

    /**
     * Set the text for the button 1.
     * @param id string ID obtained from the app resource.
     */
    protected void setConfirmText(int id) {
        confirmButton.setText(id);
    }

    protected void hideConfirmButton() {
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * Add a new body layout to the popup frame.
     * @param resid the resource ID of the layout file.
     * @return the body ViewGroup of the popup, or null if there is no frame to hold it.
     */
    protected ViewGroup addContentLayout(int resid) {
        RelativeLayout content = null;

        if(popupFrame != null){
            Context context = PopupDialog.this.getContext();
            content = (RelativeLayout) LayoutInflater.from(context).inflate(resid, null);
            // Each call stacks another child over earlier bodies; none are removed.
            popupFrame.addView(content);
        }

        return content;
    }

    /**
     * Assign an item click listener for this popup. This listener will either use one of the
     * followings as actual parameters : {@link #BUTTON_1}, {@link #BUTTON_2}, {@link #BUTTON_3}.
     * @param clickListener instantiated listener object.
     */
    public void setOnPopupItemClickListener(OnPopupItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Bind the buttons in ID order.
     * @param layout the popup body.
     * @param count number of buttons that should be enabled.
     */
    protected void bindButtons(ViewGroup layout, int count) {
        // count must not exceed buttonIds.length (2), or the index throws. The layout must still
        // hold the original R.ids, so a second call on the same layout finds no buttons.
        for (int i = 0; i < count; i++) {
            Button b = (Button) layout.findViewById(buttonIds[i]);
            // This is what makes v.getId() in ButtonClickListener equal BUTTON_1 or BUTTON_2.
            b.setId(i);
            b.setOnClickListener(buttonClickListener);
        }
    }

    @Override
    public void dismiss() {
        // The first call only starts the exit animation. DismissAnimationListener then sets
        // dismissReady and calls dismiss() again to reach super.dismiss().
        if(!dismissReady){
            if(contentFrame != null){
                // Stops back presses and margin taps while the popup animates out.
                setCancelable(false);
                // Calls made while the animation is already running are ignored.
                if(!exiting){
                    Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.down_anim);
                    animOut.setAnimationListener(new DismissAnimationListener(PopupDialog.this));
                    contentFrame.startAnimation(animOut);
                }
            }
        }else{
            super.dismiss();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        // Kept so onBackPressed can honour the flag. The base class is updated as well.
        cancelable = flag;
        // Margin taps act as the cancel button only while cancelable.
        if(flag){
            topMarginLayout.setOnClickListener(new MarginClickListener(this));
        }else{
            topMarginLayout.setOnClickListener(null);
        }
        super.setCancelable(flag);
    }

    @Override
    public void setTitle(int titleId) {
        if(titleView != null){
            titleWidth = titleView.getWidth();
            titleView.setText(titleId);
            titleWidth = titleView.getWidth();
            // Posted so the width is read after the new text is laid out. TitleCenterer retries
            // while the width is still zero.
            titleView.post(new TitleCenterer(this));
        }
    }

    @Override
    public void onBackPressed() {
        // While not cancelable, back presses are swallowed and the listener is not told.
        if(cancelable){
            if (itemClickListener != null) {
                // Back reports BUTTON_2, the same as the cancel button.
                itemClickListener.onPopupItemClick(type, BUTTON_2, intent);
            }
            super.onBackPressed();
        }
    }
}
