/*
 * Binds a list of CustomSettingVo items to rows of icon, title and option spinner, then gathers
 * the user's choices back into one CustomSettingVo. getView inflates or reuses a row, caches its
 * child views in a ViewHolder, tags the spinner with the row position, and loads the spinner's
 * list and current index. SettingItemSelectListener reads that tag to write each choice into the
 * matching item or, for row 5, into modeSpinnerSelect and config. getSetting then reads items 0 to
 * 4 and modeSpinnerSelect, so the list must hold at least five items when it is called.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.IconResolver;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

import java.util.ArrayList;

/**
 * 自定義設定列表適用。
 *
 */
public class CustomSettingAdapter2 extends ArrayAdapter<CustomSettingVo> {
	/**
	 * Index chosen in the row-5 mode spinner. Read from config when the adapter is made and again
	 * whenever row 5 is bound, so a preset saved without showing that row keeps its mode; the item
	 * listener overwrites it, and getSetting copies it out.
	 */
	int modeSpinnerSelect = 0;
    Context context;
    int itemLayoutRes;
    ArrayList<CustomSettingVo> settings;
    LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    IconResolver appInfo;

    public CustomSettingAdapter2(Context context, int layoutResId, ArrayList<CustomSettingVo> data) {
        super(context, layoutResId, data);
        this.context = context;
        this.settings = data;
        this.itemLayoutRes = layoutResId;
		modeSpinnerSelect = ConfigHelper.getConfigInteger(context, ConfigKey.CONF_INT_SETTING_MODE, 0);
		appInfo = new IconResolver(context);
		checkedChangeListener = new SettingCheckListener(this);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getModeSpinnerSelect() {
		return modeSpinnerSelect;
	}

	public void setModeSpinnerSelect(int modeSpinnerSelect) {
		this.modeSpinnerSelect = modeSpinnerSelect;
	}

	@Override
    public View getView(final int position, View row, ViewGroup parent) {
		ViewHolder holder = null;
        
		if (row == null) {
        	row = inflater.inflate(R.layout.customsetting_setting_item, null);
        	holder = new ViewHolder();
        	holder.mIcon = (ImageView) row.findViewById(R.id.IV_CustomSetting_Icon);
            holder.mTextView = (TextView) row.findViewById(R.id.TV_CustomSetting_Title);
            holder.mMode = (ImageView) row.findViewById(R.id.IV_SP_CustomSetting);
            holder.mSpinner=(CustomSettingOptionSpinner) row.findViewById(R.id.SP_CustomSetting);
            holder.mSpinner.setTag(R.id.IV_CustomSetting_Icon, position);
            // The listener is attached once, when the row is inflated, and holds the adapter
            // rather than a position. It stays correct after the row is recycled because it reads
            // the position from the spinner tag on each selection.
            holder.mSpinner.setOnItemSelectedListener(new SettingItemSelectListener(this));
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
		row.setTag(R.id.IV_Custom_Icon,holder.mIcon);
		row.setTag(R.id.TV_Custom_Title,holder.mTextView);
		holder.mIcon.setImageResource(settings.get(position).getIconResource());
        holder.mTextView.setText(settings.get(position).getTitle());
        row.setTag(R.id.SP_CustomSetting, holder.mSpinner);
        row.setTag(R.id.IV_SP_CustomSetting, holder.mMode);
        // Re-tagged on every bind, before setSelection (which may report the selection at once),
        // because a recycled row can show a different position. The item listener reads this tag
        // to pick which setting to update.
        holder.mSpinner.setTag(R.id.IV_CustomSetting_Icon, position);
		// Position 5 is the mode row. It uses the sound-mode list, and its index comes from
		// config, not from the item's selected flag.
		if (position == 5) {
			holder.mSpinner.setList(R.array.spinner_sound_mode);
			// The current field value is passed as the fallback, so when nothing is stored the
			// last in-memory choice is kept.
			modeSpinnerSelect = ConfigHelper.getConfigInteger(getContext(), ConfigKey.CONF_INT_SETTING_MODE, modeSpinnerSelect);
			// If this selection is reported to the item listener, the listener stores the same
			// index back to config.
			holder.mSpinner.setSelection(modeSpinnerSelect);
		} else {
			holder.mSpinner.setList(R.array.spinner_settings);
			Boolean isSelected = settings.get(position).isSelected();
			// Maps the three-state flag to a spinner index: null gives 0, false gives 1 and true
			// gives 2. The listener reverses this: index 0 gives null, 2 gives true, and any other
			// index gives false.
			int selectionIndex = isSelected == null ? 0 : isSelected.booleanValue() ? 2 : 1;
	    	holder.mSpinner.setSelection(selectionIndex);
		}
        return row;
    }
    
	/**
	 * Returns null when the list is null. Otherwise it builds a new item from items 0 to 4 in
	 * fixed order (cellular, bluetooth, illumination, rotation, synchronization), takes the mode
	 * from the field and the detail text from config. A list with fewer than five items throws
	 * IndexOutOfBoundsException.
	 */
	public CustomSettingVo getSetting()
	{
		CustomSettingVo customSetting = new CustomSettingVo();
		if (settings == null) {
			customSetting = null;
		} else {
			// Each isSelected value may be null; that is what spinner index 0 leaves behind.
			customSetting.setCellular(settings.get(0).isSelected());
			customSetting.setBluetooth(settings.get(1).isSelected());
			customSetting.setIllumination(settings.get(2).isSelected());
			customSetting.setRotation(settings.get(3).isSelected());
			customSetting.setSynchronization(settings.get(4).isSelected());
			customSetting.setMode(modeSpinnerSelect);
			customSetting.setDetailContent(ConfigHelper.getConfigString(getContext(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT));
		}
		return customSetting;
	}
}
