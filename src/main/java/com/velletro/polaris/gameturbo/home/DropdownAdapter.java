/*
 * Array adapter for a dropdown list that inflates rows from its own layout and stores each row's
 * value as its tag. The owner's selected position gets a highlighted background.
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

final class DropdownAdapter extends ArrayAdapter<String>{
	final DropDownMenu owner;
	private int layoutRes = R.layout.dropdown_item_layout;
	private String[] items;
	private Object[] values;
	private ArrayList<AutoResizeTextView> titleViews;
	private float fontScale;

	public DropdownAdapter(DropDownMenu owner, Context context, String[] objects, Object[] values) {
		super(context, R.layout.dropdown_item_layout, objects);
		this.owner = owner;
		this.items = objects;
		this.values = values;
		this.titleViews = new ArrayList<AutoResizeTextView>();
		this.fontScale = 0.0f;
	}

	@Override
	public int getCount() {
		return this.items.length;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A negative layout id falls back to the plain ArrayAdapter row.
		if (layoutRes < 0) {
			return super.getView(position, convertView, parent);
		}

		boolean newAos = false;
		View view;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(this.layoutRes, parent, false);
			// Keeps the freshly inflated row's own background under a keyed tag, so a recycled row
			// that was highlighted can get it back when it is no longer selected.
			view.setTag(R.id.TV_PopupWindow_Title, view.getBackground());
			newAos = true;
		}else {
			view = convertView;
		}

		AutoResizeTextView titleView = (AutoResizeTextView) view.findViewById(R.id.TV_PopupWindow_Title);
		if (newAos == true) {
			titleViews.add(titleView);
		}
		titleView.setText(ViewUtils.applyKerning(this.items[position], 50));
		// The plain tag and the keyed background tag are separate slots. The values array needs at
		// least as many entries as items.
		view.setTag(values[position]);
		if (position == owner.selectedPosition) {
			view.setBackgroundResource(R.drawable.popover_p);
		} else {
			view.setBackgroundDrawable((Drawable) view.getTag(R.id.TV_PopupWindow_Title));
		}


		return view;
	}
}
