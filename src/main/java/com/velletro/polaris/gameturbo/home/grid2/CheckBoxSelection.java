/*
 * Tracks which app check boxes are checked. Each box gets a shared forwarder that calls
 * onItemChecked. That method keys the selection by the box's integer tag, stores the box's AppInfo
 * in a map and keeps a running count, which is pushed to the ItemCheckedListener only when it
 * changes. addCheckBoxListener must run before any check is handled, because it creates the map;
 * reSet empties the selection.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 체크박스로 선택된 앱 목록을 관리하는 클래스
 */
public class CheckBoxSelection {
    private CheckBox[] checkBoxes;
    private int totalCount;
    private int checkedCount;
    private int intTagKey;
    private int appInfoTagKey;
    private HashMap<String, AppInfo> checkedApps;
    private ItemCheckedListener itemCheckedListener;
    private android.widget.CompoundButton.OnCheckedChangeListener checkChangeListener;

    public CheckBoxSelection(int iTagKey, int appTagKey) {
        intTagKey = iTagKey;
        appInfoTagKey = appTagKey;
        checkChangeListener = new CheckChangeForwarder(this);
    }

    public CheckBoxSelection(CheckBox[] boxViews, int iTagKey, int appTagKey) {
        this(iTagKey, appTagKey);
        addCheckBoxListener(boxViews);
    }

    public void addCheckBoxListener(CheckBox[] boxViews) {
        checkBoxes = boxViews;
        // Replacing the box array resets the count and the selection, so earlier checks are
        // dropped.
        totalCount = boxViews.length;
        for (int i = 0; i < totalCount; i += 1) {
            if(checkBoxes[i] != null) checkBoxes[i].setOnCheckedChangeListener(checkChangeListener);
        }
        clearSelection();
    }

    public void setOnItemCheckedChangedListener(ItemCheckedListener listener) {
        itemCheckedListener = listener;
    }

    final void onItemChecked(CompoundButton checkbox, boolean isChecked) {
        int compareCount = getTotalCount();
        if (totalCount == compareCount) {
            // Both tags must be set on the box; a missing integer tag throws on unboxing.
            int cacheId = (Integer) checkbox.getTag(intTagKey);
            AppInfo row = (AppInfo) checkbox.getTag(appInfoTagKey);
            int offset = 0;
            // offset is +1 when a box becomes checked and -1 when it becomes unchecked. It is 0
            // when the map already agrees, for example on a repeated check event for the same key.
            if (isChecked(String.valueOf(cacheId)) != isChecked) {
                offset = isChecked ? 1 : -1;
            }
            updateSelection(String.valueOf(cacheId), row, isChecked);
            // True only when offset is non-zero, so a repeated event sends no notification.
            if (checkedCount != checkedCount + offset) {
                checkedCount = checkedCount + offset;
                if (itemCheckedListener != null) {
                    itemCheckedListener.onItemChecked(checkedCount);
                }
            }
        } else {
            clearSelection();
        }
    }

    private void clearSelection() {
        checkedCount = 0;
        if (checkedApps == null) {
            checkedApps = new HashMap<String, AppInfo>();
        } else {
            checkedApps.clear();
        }
    }
    /**
     * Adds the entry on check and removes it on uncheck; a key already present is not replaced.
     */
    private void updateSelection(String key, AppInfo value, boolean isChecked) {
        iterateKeys(checkedApps);
        if (checkedApps.get(key) == null) {
            if (isChecked) {
                checkedApps.put(key, value);
            }
        } else {
            if (!isChecked){
                checkedApps.remove(key);
            }
        }
        iterateKeys(checkedApps);
    }

    private boolean isChecked(String key) {
        return checkedApps.get(key) != null;
    }

    private int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns a new list of the checked apps in the HashMap's iteration order, which is not fixed.
     */
    public ArrayList<AppInfo> getCheckedAppInfo() {
        return new ArrayList<AppInfo>(checkedApps.values());
    }

    private void iterateKeys(HashMap<String, AppInfo> checkedApps2) {
        checkedApps2.keySet().iterator();
    }

    /**
     * Leaves the count at zero and releases the box array. addCheckBoxListener sets both up again.
     */
    public void reSet() {
        totalCount = 0;
        clearSelection();
        if(checkBoxes != null){
            checkBoxes = null;
        }
    }
}
