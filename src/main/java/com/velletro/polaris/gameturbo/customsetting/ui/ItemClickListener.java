/*
 * Responds to taps on list rows. In delete mode it toggles the row's checkbox; otherwise it opens
 * the edit screen for the tapped setting.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.home.HomeActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CustomSettingFragment fragment;

    ItemClickListener(CustomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Changing the checkbox fires CheckChangeListener, which records the selection and
                // updates the delete button, so the tap needs no other work.
                if (this.fragment.deleteMode) {
                    CheckBox chkBox = (CheckBox) view.findViewById(R.id.CB_Custom_Title_Check);
                    if (chkBox.isChecked()) {
                        chkBox.setChecked(false);
                        return;
                    } else {
                        chkBox.setChecked(true);
                        return;
                    }
                }
                HomeActivity activity = (HomeActivity) this.fragment.getActivity();
                Bundle bundle = new Bundle();
                // The setting's asiId goes under ITEM_POSITION, not the row index.
                // AddButtonListener sends -1 under the same key.
                bundle.putInt("ITEM_POSITION", this.fragment.settingList.get(position).getAsiId());
                activity.addFragmentToStack(CustomSettingEditFragment.class, bundle);
            }
}
