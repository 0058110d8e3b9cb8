/*
 * Drives a list popup menu whose window is created once in the constructor. Each showMenu call
 * reconfigures it with the current names, values, anchor, size, offsets and listeners. A trigger
 * image is bound through setDropDownActor or bindDropDownActor: the first binding attaches a click
 * listener, and later ones switch to idle and schedule an icon reset. The package-private fields
 * are shared state used by the listener and runnable classes this helper creates.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.gamefolder.PopupFolderActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public class PopupMenuHelper {

    ListPopupWindow popupWindow;
    private Activity activity;
    String[] menuNames;
    /**
     * False until the first bindDropDownActor call, which attaches the click listener; every later
     * call restores the menu image instead.
     */
    private boolean initialized;
    View tagView;
    private Object[] menuValues;
    /**
     * Holds -1 until a position is picked; the item-click listener stores the clicked index here.
     */
    int selectedPosition;
    AdapterView.OnItemClickListener itemClickListener;
    PopupWindow.OnDismissListener dismissListener;
    Animation.AnimationListener animationListener;
    private boolean shown;
    /**
     * While true, showMenu returns without doing anything; cancel and restoreMenuImage set it back
     * to true.
     */
    boolean idle = true;
    private boolean disabled;
    private ImageView dropDownActor;
    ImageView menuImage;

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public PopupMenuHelper(Activity context) {
        activity = context;
        menuNames = null;
        initialized = false;
        tagView = null;
        selectedPosition = -1;
        createPopup();
    }

    final Activity getActivity() {
        return activity;
    }

    public void setMenuNameList(String[] menus) {
        menuNames = menus;
    }

    public void setMenuValueList(Object[] values) {
        menuValues = values;
    }

    private void createPopup() {
        popupWindow = new ListPopupWindow(getActivity());
    }

    final void showMenu(ImageView anchor) {
        if (idle) {
            return;
        }
        // dismiss a popup that is still showing before showing it again
        if (shown) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        if (menuNames == null) {
            // A missing name list only produces an exception that is caught at once, so the call
            // just returns with nothing shown.
            try {
                throw new Exception("setMenuNameList() first!");
            } catch (Exception e) {
            }
            return;
        }

        if (menuValues == null) {
            // Without explicit values, each row's value is its index; for example, three names
            // give 0, 1 and 2. The generated array stays in the field for later calls.
            menuValues = new Integer[menuNames.length];
            for (int i=0; i < menuNames.length; i++) {
                menuValues[i] = i;
            }
        }
        DropDownAdapter adapter = new DropDownAdapter(this, getActivity(), menuNames, menuValues);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(anchor);
        // Width is 131.33 dp converted to pixels, and the height wraps the rows.
        popupWindow.setWidth(DeviceUtil.dpToPx(getActivity(), 131.33f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.popover_bg));

        popupWindow.setOnItemClickListener(new MenuItemClickListener2(this));
        popupWindow.setOnDismissListener(new MenuDismissListener(this, anchor));

        // Inside PopupFolderActivity the popup sits 5 dp lower and 91 dp to the left; elsewhere it
        // sits 20 dp right and 0.33 dp down.
        if (getActivity() instanceof PopupFolderActivity) {
            popupWindow.setVerticalOffset(DeviceUtil.dpToPx(getActivity(), 5));
            popupWindow.setHorizontalOffset(DeviceUtil.dpToPx(getActivity(), -91));
        }else {
            popupWindow.setHorizontalOffset(DeviceUtil.dpToPx(getActivity(), 20));
            popupWindow.setVerticalOffset(DeviceUtil.dpToPx(getActivity(), 0.33f)); 
        }

        if (!idle) {
            popupWindow.show();
            shown = true; 
        }

    }
    final void attachMenuImage(ImageView imageView) {
        menuImage = imageView;
        if (tagView == null) {
            resetMenuImage();
        }else {
            resetMenuImage();
        }
    }
    private void resetMenuImage() {
        menuImage.setOnClickListener(null);
        menuImage.clearAnimation();
        menuImage.setImageResource(R.drawable.menu_ico_sort_selector_133);
        // Runs the anchor poll after ten times the sort animation frame time; for example, a frame
        // time of 30 ms gives 300 ms.
        menuImage.postDelayed(new AnchorPollRunnable(this), getActivity().getResources().getInteger(R.integer.sort_anim_frame_time)*10);
        if (tagView != null) {
            // Tag 1 here and tag 2 in restoreMenuImage tell the two states apart on the tag view
            // before the fade runnable is posted.
            tagView.setTag(1);
            tagView.post(new FadeInRunnable(this));
        }
    }

    public void setDropDownActor(ImageView imageview) {
        // No tag view is passed, so binding posts no fade runnable.
        setDropDownActor(imageview, null);
    }

    public void setDropDownActor(ImageView imageview, View view) {
        tagView = view;
        bindDropDownActor(imageview);
    }

    final void bindDropDownActor(ImageView image) {
        dropDownActor = image;
        dropDownActor.clearAnimation();
        dropDownActor.setImageResource(R.drawable.menu_ico_sort_selector_133);
        if (initialized) {
            restoreMenuImage();
        }else {
            initialized = true;
            attachClickListener(dropDownActor);
        }
    }

    private void restoreMenuImage() {
        idle = true;
        // Assumes attachMenuImage has already set menuImage.
        menuImage.clearAnimation();
        menuImage.setImageResource(R.drawable.menu_ico_sort_selector_133);
        menuImage.postDelayed(new MenuIconResetRunnable(this), getActivity().getResources().getInteger(R.integer.sort_anim_frame_time)*10);
        if (tagView != null) {
            tagView.setTag(2);
            tagView.post(new FadeOutRunnable(this));
        }
    }

    final void attachClickListener(ImageView imageView) {
        // A disabled helper leaves the image without a click listener; listeners attached earlier
        // are not removed here.
        if (!disabled) {
            imageView.setOnClickListener(new MenuItemClickListener(this).setItem(imageView));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void openDropDownMenu() {
        if (dropDownActor != null) {
            // Runs whatever click listener the actor currently has, and does nothing before the
            // first binding.
            dropDownActor.performClick();
        }
    }

    public void setIsDisabled(boolean disabled) {
        if (dropDownActor != null) {
            dropDownActor.setEnabled(!disabled);
        }
        this.disabled = disabled;
        // Both disabling and enabling drop the tag view and close the popup.
        tagView = null;
        popupWindow.dismiss();
    }

    public void cancel() {
        idle = true;
    }

    public boolean isOpenning() {
        return idle;
    }

    public void setSelectedPosition(int index) {
        selectedPosition = index;
    }
}
