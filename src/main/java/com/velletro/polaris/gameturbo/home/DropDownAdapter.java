/*
 * Array adapter that renders popup menu rows from parallel name and value arrays. It marks one row
 * as selected by reading selectedPosition from the shared PopupMenuHelper on every getView. Each
 * newly inflated row keeps its original background under a keyed view tag, so a recycled row can
 * get that background back when it is not selected.
 */
package com.velletro.polaris.gameturbo.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.AutoResizeTextView;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;

/**
 * Dropdown adapter
 */
final class DropDownAdapter extends ArrayAdapter<String> {
	/**
	 * Shared helper whose selectedPosition decides which row gets the pressed background.
	 */
	final PopupMenuHelper menu;
	private int layoutResId = R.layout.dropdown_item_layout;

    /** 
     * Array of names
     */
    private String[] names;
    
    /**
     * Array of values
     */
    private Object[] values;
    
    /**
     * Collects the title view of each row inflated here; recycled rows are not added again.
     */
    private ArrayList<AutoResizeTextView> titleViews;
    
    /**
     * Size of texts to be applied
     */
	private float textSize;

	/**
	 * Dropdown adapter
	 * @param helper {@link PopupMenuHelper}
	 * @param context {@link Context}
	 * @param names Menu names
	 * @param values Menu values
	 */
	public DropDownAdapter(PopupMenuHelper helper, Context context, String[] names, Object[] values) {
		super(context, R.layout.dropdown_item_layout, names);
		menu = helper;
		this.names = names;
		this.values = values;

		titleViews = new ArrayList<AutoResizeTextView>();
		
		textSize = 0;
	}

	
	public int getCount() {
		// The count comes from names alone, so values must have at least as many entries, or
		// getView fails when it reads values[position].
		return names.length;
	}

	
	public View getView(int position, View _convertView, ViewGroup parent) {
		View convertView = _convertView;
		boolean newBool = false;
		// A negative layout id falls back to ArrayAdapter's own row view and skips kerning, value
		// tags and selection styling.
		if (layoutResId < 0) {
			convertView = super.getView(position, convertView, parent);
		} 
		else
		{
			if (convertView == null) {
				// Create new view
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutResId, parent, false);
				// Saves the inflated background under the title view's id as the key, so the
				// unselected branch can restore it. The plain tag slot is used for the row value
				// instead.
				convertView.setTag(R.id.TV_PopupWindow_Title, convertView.getBackground());
				newBool = true;
			}

			AutoResizeTextView title = (AutoResizeTextView) convertView.findViewById(R.id.TV_PopupWindow_Title);
			
			if(newBool)
			{
				titleViews.add(title);
			}
			
			title.setText(ViewUtils.applyKerning(names[position], 50));
			convertView.setTag(values[position]);
			
			
            // Both branches set the background on every bind, because a recycled view may still
            // carry the selected background from another position.
            if (position == menu.selectedPosition) {
                convertView.setBackgroundResource(R.drawable.popover_p);
            } else {
                convertView.setBackgroundDrawable((Drawable) convertView.getTag(R.id.TV_PopupWindow_Title));
            }
		}
		return convertView;
	}

}
