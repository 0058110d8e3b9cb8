/*
 * Asks the user to confirm an app removal. It shows the icons from the intent, then adds a
 * checkbox body and a title. The checkbox starts from a boolean resource, and RemovalCheckListener
 * copies each toggle into removeOnSystem, which callers read through getIsAppRemovalOnSystem.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velletro.polaris.gameturbo.R;

public class AppRemovalPopup extends AppIconPopup {
    /**
     * Package-private so that RemovalCheckListener can write it.
     */
    boolean removeOnSystem;

    public boolean getIsAppRemovalOnSystem(){
        return removeOnSystem;
    }

    public AppRemovalPopup(Context context, Intent intent) {
        this(context, R.layout.popup_body_checkbox, intent);
    }

    public AppRemovalPopup(Context context, int layoutResource, Intent intent) {
        super(context, intent);

        // Runs after the super constructor, so the body goes into the frame that PopupDialog
        // built. The layout must contain a CB_select checkbox.
        ViewGroup body = addContentLayout(layoutResource);
        setTitle(R.string.popup_title_app_removal);

        CheckBox box = (CheckBox) body.findViewById(R.id.CB_select);
        removeOnSystem = context.getResources().getBoolean(R.bool.popup_remove_system_default);
        box.setChecked(removeOnSystem);
        box.setOnCheckedChangeListener(new RemovalCheckListener(this));
    }

    /**
     * Assigns listener that responds to the user click event.
     * @param clickListener instantiated listener object.
     */
    @Override
    public void setOnPopupItemClickListener(OnPopupItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
