/*
 * Popup that offers the saved custom settings, read through AppSettingDao, followed by two action
 * rows: add a new setting and do not apply. The rows in settingsWithActions run saved settings,
 * then add-new, then disapply. settingCount counts the saved settings plus the add-new row, which
 * is how SettingSpinnerListener tells the rows apart. For example, 3 saved settings give
 * settingCount 4: positions 0 to 2 are settings, 3 is add-new and 4 is disapply.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;

import java.util.ArrayList;

public class SettingPopup extends AppIconPopup
{
	/**
	 * Prefix of package and class name keeps these extra keys distinct from other popups' keys.
	 */
	public final static String _prefix = SettingPopup.class.getPackage().getName() + "." + SettingPopup.class.getSimpleName() + ".";
	public final static String BUNDLE_INTENT_KEY_ADDNEW_CUSTOMSETTING = _prefix + "INTENT_APPLY_ADDCUSTOM";
	public final static String BUNDLE_INTENT_KEY_SELECTED_SETTING = _prefix + "INTENT_APPLY_SELECTED";

	/**
	 * Reassigned for each action row, so after construction it holds the disapply row.
	 */
	CustomSettingVo placeholderSetting;
	ArrayList<CustomSettingVo> settingList;
	/**
	 * Saved settings plus the add-new row; the disapply row is not counted.
	 */
	int settingCount;
	//including the placeHolder item in UI: setting +2
	private ArrayList<CustomSettingVo> settingsWithActions;
	int selectedPosition;
    SettingSpinnerAdapter adapter;

	public SettingPopup(Context context, Intent intent){
		this(context, R.layout.popup_body_spinner, intent);
	}

	public SettingPopup(Context context, int popupBodyLayoutId, Intent intent){
		super(context, intent);

		ViewGroup body = addContentLayout(popupBodyLayoutId);

		setTitle(R.string.popup_title_apply_setting);

		TextView bodyText = (TextView)body.findViewById(R.id.TV_Popup_Body);
		bodyText.setText(R.string.popup_body_apply_setting);

		// The setting list is read synchronously in the constructor, and the DAO is closed right
		// after.
		AppSettingDao db = new AppSettingDao(getContext());
		db.open();
		settingList = db.getSettingList();
		db.close();

		settingCount = 0;
		settingsWithActions = new ArrayList<CustomSettingVo>();
		for(CustomSettingVo vo: settingList) {
			settingsWithActions.add(vo);
			settingCount++;
		}

		Resources res = context.getResources();
		placeholderSetting = new CustomSettingVo();
		placeholderSetting.setTitle(res.getString(R.string.setting_apply_addSetting));
		settingsWithActions.add(placeholderSetting);
		// Counts the add-new row, so settingCount - 1 is its position.
		settingCount++;

		placeholderSetting = new CustomSettingVo();
		placeholderSetting.setTitle(res.getString(R.string.setting_disApply));
		settingsWithActions.add(placeholderSetting);

		adapter = new SettingSpinnerAdapter(this, getContext(), R.layout.spinner_row, settingsWithActions);
		final Spinner spinner = (Spinner) findViewById(R.id.SP_Popup_Setting_List);
		spinner.setAdapter(adapter);

		// Selection handling, including the mapping from position to intent extras, lives in
		// SettingSpinnerListener.
		spinner.setOnItemSelectedListener(new SettingSpinnerListener(this));
	}

	@Override
	public void setOnPopupItemClickListener(OnPopupItemClickListener onPopupItemClickListener)
	{
		this.itemClickListener = onPopupItemClickListener;
	}

	public int getSelectedPossition()
	{
		return selectedPosition;
	}
}
