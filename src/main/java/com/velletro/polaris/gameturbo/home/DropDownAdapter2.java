/*
 * List adapter for SortMenuPopup's dropdown. Each row inflates dropdown_item_layout, shows its
 * name with kerning applied, and carries the matching entry of values as its plain view tag. The
 * row at the popup's selectedPosition gets the popover_p background, and other rows get back the
 * background saved when they were inflated. The row count comes from names, so values must be at
 * least as long.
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

final class DropDownAdapter2 extends ArrayAdapter<String> {
  final SortMenuPopup owner;
  private String[] names;
  private Object[] values;
  private int layoutResource;
  private ArrayList<AutoResizeTextView> titleViews;
  private float scale;

  public DropDownAdapter2(SortMenuPopup sortMenuPopup, Context context, String[] names, Object[] values) {
    super(context, R.layout.dropdown_item_layout, names);
    this.owner = sortMenuPopup;
    

    this.layoutResource = R.layout.dropdown_item_layout;
    this.names = names;
    this.values = values;
    this.titleViews = new ArrayList();
    this.scale = 0.0F;
  }

  @Override
  public int getCount() {
    return this.names.length;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView = null;
    if (this.layoutResource < 0) {
      itemView = super.getView(position, convertView, parent);
    } else {
      boolean inflated = false;
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(this.layoutResource, parent, false);
        // Saves the layout's own background under a keyed tag so a recycled row that was
        // highlighted can be restored to it; the plain tag stays free for the row value.
        convertView.setTag(R.id.TV_PopupWindow_Title, convertView.getBackground());
        inflated = true;
      }
      itemView = convertView;
      AutoResizeTextView titleView = (AutoResizeTextView)itemView.findViewById(R.id.TV_PopupWindow_Title);
      // Only freshly inflated rows are recorded, so a recycled row's title view enters titleViews
      // once.
      if (inflated)
        this.titleViews.add(titleView);
      titleView.setText(ViewUtils.applyKerning(this.names[position], 50));
      itemView.setTag(this.values[position]);
      // Both branches run on every bind, because a recycled view may come from a row with the
      // other selection state.
      if (position == this.owner.selectedPosition)
        itemView.setBackgroundResource(R.drawable.popover_p);
      else
        itemView.setBackgroundDrawable((Drawable)itemView.getTag(R.id.TV_PopupWindow_Title));
    }
    return itemView;
  }
}
