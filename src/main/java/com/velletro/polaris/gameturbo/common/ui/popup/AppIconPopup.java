/*
 * Shows up to four app icons in the icon area of the base popup, taken from a parcelable AppInfo
 * list stored in the intent under BUNDLE_INTENT_KEY. The two-argument constructor keeps the intent
 * and reads the list. For a non-empty list, showApps passes it to addIconRow, which inflates one
 * row layout chosen by icon count and fills each icon view through an ImageLoader obtained on
 * first use. Subclasses call this constructor first, so their icon row is in place before they add
 * their own body.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader;

import java.util.List;

public class AppIconPopup extends PopupDialog {

    public static final String BUNDLE_INTENT_KEY = "APP_LIST";
    ImageLoader imageLoader;

    private List<AppInfo> apps;

    /** Resource ID for the app icon image view. */
    private int[] iconIds = {
        R.id.IV_App_Icon1,
        R.id.IV_App_Icon2,
        R.id.IV_App_Icon3,
        R.id.IV_App_Icon4,
    };

    /**
     * Indexed by icon count minus one: three apps select app_icon_custom_layout3, whose icon views
     * are filled in iconIds order.
     */
    private int[] layoutIds = {
            R.layout.app_icon_custom_layout1,
            R.layout.app_icon_custom_layout2,
            R.layout.app_icon_custom_layout3,
            R.layout.app_icon_custom_layout4,
    };


    public AppIconPopup(Context context) {
        super(context);
    }

    public AppIconPopup(Context context, Intent intent) {
        super(context);

        // With a null intent, or a missing or empty list, no icon row is added and the popup shows
        // only its other content.
        if (intent != null) {
            this.intent = intent;
            apps = intent.getParcelableArrayListExtra(BUNDLE_INTENT_KEY);
            if(apps != null && apps.size() > 0){
                showApps(apps);
            }
        }
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The ImageLoader instance is fetched once and reused for every icon in the row.
     */
    protected void loadIcon(View layout, int iconIndex, AppInfo app) {
        if(imageLoader == null){
            imageLoader = ImageLoader.getInstance(getContext());
        }

        imageLoader.DisplayImage(app.getIconPath(), (ImageView)layout.findViewById(iconIndex));
    }

    private void showApps(List<AppInfo> relatedApps) {
        FrameLayout iconGridView = getIconGridView();
        addIconRow(iconGridView, relatedApps);
    }

    /**
     * Adds an icon row. It supports only up to 4 icons currently. If there are more icons,
     * it will ignore the others.
     * @param viewGroup the host sub group of layout that should hold all icons as childs.
     * @param appInfos icon list
     */
    private void addIconRow(FrameLayout viewGroup, List<AppInfo> appInfos) {
        int iconCount = appInfos.size();

        // Caps the row at four, so six apps give layout4 filled with the first four apps. The list
        // must not be empty, because the layout index is iconCount - 1.
        if(iconCount > 4){
            iconCount = 4;
        }

        RelativeLayout line =
            (RelativeLayout) LayoutInflater
                .from(getContext()).inflate(layoutIds[iconCount - 1], null);
        for(int i = 0; i < iconCount; i++){
            loadIcon(line, iconIds[i], appInfos.get(i));
        }
        viewGroup.addView(line);
    }
}
