/*
 * Binds stored custom settings to list rows, each with an icon, a title and a checkbox that is
 * visible only in delete mode. The list passed in is kept and read directly. CheckChangeListener
 * writes selection flags into it, and getSelectasiId and getSelectPositionId later collect them.
 * Changing delete mode redraws every row through notifyDataSetChanged.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;

import java.util.ArrayList;

public class CustomSettingAdapter extends ArrayAdapter<CustomSettingVo> {
    /**
     * When true, getView shows each row's checkbox and restores its checked state from the item.
     */
    boolean deleteMode;
    Context mContext;
    ArrayList<CustomSettingVo> mListItems;
    int mResourceId;
    
    final CustomSettingFragment fragment;

    public CustomSettingAdapter(CustomSettingFragment fragment, Context context, int resourceId, ArrayList items) {
        super(context, resourceId, items);
        this.deleteMode = false;
        this.fragment = fragment;
        this.mContext = context;
        this.mListItems = items;
        this.mResourceId = resourceId;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ListItemViewHolder currentHolder;
        // A new row is inflated once and its child views are cached in a ListItemViewHolder. A
        // recycled row takes its holder back from the tag.
        if (v == null) {
            v = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customsetting_list_item, null);
            currentHolder = new ListItemViewHolder(this);
            currentHolder.mIcon = (ImageView) v.findViewById(R.id.IV_Custom_Icon);
            currentHolder.mTextView = (TextView) v.findViewById(R.id.TV_Custom_Title);
            currentHolder.mCheckBox = (CheckBox) v.findViewById(R.id.CB_Custom_Title_Check);
            // Each new row gets its own listener before any setChecked below. Restoring a checked
            // state in delete mode therefore also passes through CheckChangeListener.
            currentHolder.mCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
            v.setTag(currentHolder);
            v.setTag(R.id.IV_Custom_Icon, currentHolder.mIcon);
            v.setTag(R.id.TV_Custom_Title, currentHolder.mTextView);
            v.setTag(R.id.CB_Custom_Title_Check, currentHolder.mCheckBox);
        } else {
            currentHolder = (ListItemViewHolder) v.getTag();
        }
        // Set on every bind so that CheckChangeListener updates the item now shown, not the one
        // the recycled row held before.
        currentHolder.mCheckBox.setTag(Integer.valueOf(pos));
        currentHolder.mCheckBox.setFocusable(false);
        // The icon comes from the fragment's IconResolver, keyed by the item's stored icon
        // position.
        currentHolder.mIcon.setImageResource(this.fragment.iconDb.getIconResId(this.mListItems.get(pos).getIconPosition()));
        currentHolder.mTextView.setText(this.mListItems.get(pos).getTitle());
        if (this.deleteMode) {
            // isSelected can be null. A null value is not unboxed, and the checkbox is shown
            // unchecked.
            if (this.mListItems.get(pos).isSelected() != null) {
                currentHolder.mCheckBox.setChecked(this.mListItems.get(pos).isSelected());
            } else {
                currentHolder.mCheckBox.setChecked(false);
            }
            currentHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            currentHolder.mCheckBox.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    public boolean settingDelete() {
        return this.deleteMode;
    }

    /**
     * Stores the new mode and redraws all rows so the checkboxes appear or vanish. It returns the
     * value passed in, which toggleDeleteMode uses as its test.
     */
    public boolean settingDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
        return deleteMode;
    }

    /**
     * Collects getPosition() of each selected item in list order. It returns null only when no
     * list was given, and an empty list when nothing is selected.
     */
    public ArrayList<Integer> getSelectasiId() {
        ArrayList<Integer> selectasiId = new ArrayList<>();
        if (this.mListItems == null) {
            return null;
        }
        int i = 0;
        int size = this.mListItems.size();
        while (i < size) {
            if (this.mListItems.get(i).isSelected() != null && this.mListItems.get(i).isSelected()) {
                selectasiId.add(Integer.valueOf(this.mListItems.get(i).getPosition()));
            }
            i++;
        }
        return selectasiId;
    }

    /**
     * Like getSelectasiId, but it returns one-based list indexes: selecting the first and third
     * rows gives [1, 3].
     */
    public ArrayList<Integer> getSelectPositionId() {
        ArrayList<Integer> selectasiId = new ArrayList<>();
        if (this.mListItems == null) {
            return null;
        }
        int i = 0;
        int size = this.mListItems.size();
        while (i < size) {
            if (this.mListItems.get(i).isSelected() != null && this.mListItems.get(i).isSelected()) {
                selectasiId.add(Integer.valueOf(i + 1));
            }
            i++;
        }
        return selectasiId;
    }
}
