/*
 * Plain holder for one selectable icon: its drawable resource, its position in the icon set, a
 * path, and whether it is the chosen one. SettingIconAdapter reads the resource and the flag when
 * drawing, and copies the resource and position out of the selected entry.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

public class SettingIcon {
    private String iconPath;
    private int iconPosition;
    private int iconResource;
    private boolean selected;

    public int getIconPosition() {
        return this.iconPosition;
    }

    public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getIconResource() {
        return this.iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }
}
