/*
 * Supplies the SettingPopup spinner rows, drawing both the closed view and the drop-down rows
 * through getCustomView. Saved settings show the icon that IconResolver resolves from their icon
 * position. The add-new and disapply rows hide the icon and shift their text left.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.IconResolver;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.ArrayList;

class SettingSpinnerAdapter extends ArrayAdapter<CustomSettingVo> {
	final SettingPopup popup;


	Context context;
	int layoutResId;
	ArrayList<CustomSettingVo> settings;
	IconResolver iconHelper;
	LayoutInflater inflater;

	/**
	 * The untyped list is read as CustomSettingVo items: saved settings followed by the two action
	 * rows.
	 */
	public SettingSpinnerAdapter(SettingPopup settingPopup, Context context, int layoutResourceId, ArrayList data) {
		super(context, layoutResourceId, data);
		this.popup = settingPopup;
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.settings = data;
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

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// Ignores the recycled row and inflates a fresh spinner_row on every call.
		SettingViewHolder holder = new SettingViewHolder(this);
		View row = this.inflater.inflate(R.layout.spinner_row, null);
		holder.mIcon = (ImageView) row.findViewById(R.id.SP_Icon);
		holder.mTextView = (TextView) row.findViewById(R.id.SP_TV);
		row.setTag(holder);
		row.setTag(R.id.SP_Icon, holder.mIcon);
		row.setTag(R.id.SP_TV, holder.mTextView);

		// The icon is resolved even for action rows, whose new CustomSettingVo carries a default
		// icon position, and is hidden below.
		holder.mIcon.setImageResource(iconHelper.getIconResId(settings.get(position).getIconPosition()));
		holder.mTextView.setText(settings.get(position).getTitle());
		// Rows are told apart by title text, so any row whose title equals either action string is
		// drawn as an action row.
		if(settings.get(position).getTitle().equals(context.getResources().getString(R.string.setting_apply_addSetting))
				|| settings.get(position).getTitle().equals(context.getResources().getString(R.string.setting_disApply))) {
			// Replaces the text's layout params: full width, wrap height, 14dp left margin
			// converted to pixels, centered vertically.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = DeviceUtil.dpToPx(context, 14);
			params.addRule(RelativeLayout.CENTER_VERTICAL);

			// INVISIBLE keeps the icon's space in the layout while hiding it.
			holder.mIcon.setVisibility(View.INVISIBLE);
			holder.mTextView.setLayoutParams(params);
		} else {
			holder.mIcon.setVisibility(View.VISIBLE);
		}

		return row;
	}

}
