/*
 * Holds a grid cell's child views and item data; newView stores it as the cell's tag, and
 * bindView, fillHolder and RefreshRunnable read it back. isTail selects the cell kind: 0 or less
 * is an app, 1 is the add button, and 2 or more is the guide image.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GridItemHolder {

    final AppInfoGridAdapter owner;
    public ImageView iconNew;
    public ImageView icon;
    public ImageView protect;
    public ImageView iconBackground;
    public TextView name;
    public TextView inDate;
    public TextView size;
    public String pkgName;
    public RelativeLayout settingView;


    public View applayout;
    public CheckBox checkBox;

    public ImageButton appInfo;

    public ImageView customSetIcon;

    public int isTail;

    public GridItemHolder(AppInfoGridAdapter owner) {
        this.owner = owner;
        icon = null;
        protect = null;
        name = null;
        size = null;
        inDate = null;
        pkgName = null;
        settingView = null;
        appInfo = null;
        customSetIcon = null;
        isTail = 0;
    }
    /**
     * Views not passed here, such as checkBox and customSetIcon, stay null and isTail stays 0.
     */
    public GridItemHolder(AppInfoGridAdapter owner,
                          ImageView icon, ImageView protect,
                          TextView name, RelativeLayout settingView,
                          TextView size, TextView inDate,
                          ImageButton appInfo) {
        this.owner = owner;
        this.icon = icon;
        this.protect = protect;
        this.name = name;
        this.size = size;
        this.inDate = inDate;
        this.settingView = settingView;
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        // Requires name to be set.
        return "appname"+ name.getText()+" and " + pkgName;
    }
}
