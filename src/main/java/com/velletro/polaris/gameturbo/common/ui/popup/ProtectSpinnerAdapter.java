/*
 * Supplies the ProtectPopup spinner rows. The closed spinner view and every drop-down row both
 * come from getCustomView, which fills a spinner_row layout with a transparent icon and the label
 * at that position.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.IconResolver;

import java.util.ArrayList;

class ProtectSpinnerAdapter extends ArrayAdapter<String> {
    final ProtectPopup popup;


    Context context;
    int layoutResId;
    ArrayList<String> items;
    IconResolver iconHelper;
    LayoutInflater inflater;

    /**
     * The untyped list is read as strings; the popup passes its two labels.
     */
    public ProtectSpinnerAdapter(ProtectPopup popup, Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.popup = popup;
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = data;
        this.iconHelper = new IconResolver(context);
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Reuses the recycled row when one is given and inflates spinner_row only when it is null. A
     * new holder is built on every call, and its views are looked up and stored as row tags again.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProtectViewHolder holder;

        if (null == row) {
            holder = new ProtectViewHolder(this);
            // Inflated without a parent, so the row's root layout params are not derived from the
            // spinner.
            row = this.inflater.inflate(R.layout.spinner_row, null);
        } else {
            holder = new ProtectViewHolder(this);
        }
        holder.mIcon = (ImageView) row.findViewById(R.id.SP_Icon);
        holder.mTextView = (TextView) row.findViewById(R.id.SP_TV);
        row.setTag(holder);
        row.setTag(R.id.SP_Icon, holder.mIcon);
        row.setTag(R.id.SP_TV, holder.mTextView);

        // A transparent color resource leaves the icon slot in the layout but draws nothing in it.
        holder.mIcon.setImageResource(R.color.transparent);
        // Position must be within items; the popup supplies exactly two labels.
        holder.mTextView.setText(items.get(position));

        return row;
    }

}
