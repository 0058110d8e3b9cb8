/*
 * Turns menu items into list rows. Each row shows its title string and icon, and carries the title
 * resource id as both its view id and its item id.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuItem2> {
	final AboutFragment owner;
	public MenuAdapter(AboutFragment owner, Context context, int textViewResourceId, List<MenuItem2> objects) {
		super(context, R.layout.layout_menu, objects);
		this.owner = owner;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are reused as they are. Only a null convertView is inflated.
		if(v == null){
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.layout_menu, null);
		}
		
		TextView titleView = (TextView) v.findViewById(R.id.TV_List_Name);
		// mTitleId is a string resource id, so setText looks up the text rather than showing the
		// number.
		titleView.setText(getItem(position).mTitleId);
		ImageView iconView = (ImageView)v.findViewById(R.id.IV_Icon);
		
		iconView.setBackgroundResource(getItem(position).mIconResId);
		// Using the title resource id as the view id lets click handlers tell rows apart. Two
		// items with the same title would share an id.
		v.setId(getItem(position).mTitleId);
		return v;
	}
	@Override
	public long getItemId(int position) {
		// Returns the same title resource id, so item ids match the view ids set in getView.
		return getItem(position).mTitleId;
	}
}
