/*
 * Deletes the selected custom settings. It removes them through the setting DAO, reloads the list
 * and reports each deleted row. It then marks the ids removed in the app info database within one
 * transaction, and finally rebuilds the adapter and the layout.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.EventReporter;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteButtonListener implements View.OnClickListener {
    final CustomSettingFragment fragment;

    DeleteButtonListener(CustomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
                this.fragment.settingDb.open();
                // Both selections are read from the current adapter before the reload replaces
                // settingList, because the adapter's items hold the flags.
                ArrayList<Integer> asiIds = this.fragment.adapter.getSelectasiId();
                ArrayList<Integer> selectedPositions = this.fragment.adapter.getSelectPositionId();
                this.fragment.settingDb.removeSettingList(asiIds);
                this.fragment.settingList = this.fragment.settingDb.getSettingList();
                this.fragment.settingDb.close();
                EventReporter reporter = new EventReporter(this.fragment.getActivity());
                // Each event carries a one-based row number from getSelectPositionId, not a
                // setting id.
                Iterator<Integer> iterator = selectedPositions.iterator();
                while (iterator.hasNext()) {
                    reporter.sendDeleteCustomSetting(iterator.next().intValue());
                }
                AppInfoManager appInfoManager = new AppInfoManager(this.fragment.getActivity());
                SQLiteDatabase db = appInfoManager.open();
                // The updates for all ids commit together. An SQLException skips
                // setTransactionSuccessful, so endTransaction rolls back every update, and the
                // finally block closes the database in both cases.
                db.beginTransaction();
                try {
                    int i = -1;
                    for (int i2 = 0; asiIds.size() > i2; i2++) {
                        int removed = appInfoManager.updateCustomSettingRemoved(asiIds.get(i2).intValue());
                        if (removed >= 0) {
                            removed = i;
                        }
                        i = removed;
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                } finally {
                    db.endTransaction();
                    db.close();
                }
                // A new adapter is built over the reloaded list. Its items come fresh from the
                // DAO, and it starts with delete mode off.
                this.fragment.adapter = new CustomSettingAdapter(this.fragment, this.fragment.getActivity(), R.layout.customsetting_list_item, this.fragment.settingList);
                this.fragment.listView = (ListView) this.fragment.rootView.findViewById(R.id.Setting_List_LV);
                this.fragment.listView.setAdapter(this.fragment.adapter);
                RelativeLayout.LayoutParams deleteButtonParams;
                // Because the new adapter starts with delete mode off, the else branch runs and
                // the delete area height becomes 0.
                if (this.fragment.adapter.settingDelete()) {
                    deleteButtonParams = (RelativeLayout.LayoutParams) this.fragment.deleteLayout.getLayoutParams();
                    deleteButtonParams.height = this.fragment.deleteAreaHeight;
                    this.fragment.deleteLayout.setLayoutParams(deleteButtonParams);
                } else {
                    deleteButtonParams = (RelativeLayout.LayoutParams) this.fragment.deleteLayout.getLayoutParams();
                    deleteButtonParams.height = 0;
                    this.fragment.deleteLayout.setLayoutParams(deleteButtonParams);
                }
                this.fragment.deleteButton.setEnabled(false);
                // Places the areas again for the shorter list. invalidateOptionsMenu then rebuilds
                // the menu, and the rebuild calls exitDeleteMode.
                this.fragment.updateLayout("deletebutton");
                this.fragment.getActivity().invalidateOptionsMenu();
            }
}
