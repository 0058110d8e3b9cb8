/*
 * Handles a pick in the custom-setting popup for the apps in the owner's appList and reports a
 * result code to the owner's internalListener. A request to add a new setting yields 1 along with
 * the popup's intent. A chosen setting other than -1 is written to every listed app in one
 * transaction and announced in a toast, yielding 0. Other resIds fall to 0 or 1 with no intent.
 * Nothing is reported when the context is null or the intent lacks a selected setting.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;
import com.velletro.polaris.gameturbo.common.ui.popup.SettingPopup;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.util.ViewUtils;

class CustomSettingItemListener implements OnPopupItemClickListener {

    final AppListPopupController owner;

    CustomSettingItemListener(AppListPopupController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPopupItemClick(int contentResId, int resId, Intent data) {

        if (owner.getContext() != null) {

            int result;

            switch (resId) {

                case 0: {

                    if (data != null) {

                        // a request for a new setting is passed on with its intent
                        if (data.getBooleanExtra(SettingPopup.BUNDLE_INTENT_KEY_ADDNEW_CUSTOMSETTING, false)) {
                            result = 1;
                            break;
                        }

                        CustomSettingVo customSetting = (CustomSettingVo) data
                                .getParcelableExtra(SettingPopup.BUNDLE_INTENT_KEY_SELECTED_SETTING);

                        // Returns without calling internalListener.
                        if (customSetting == null)
                        {
                            new Exception("Intent empty");
                            return;
                        }

                        int asiId = customSetting.getAsiId();

                        if (asiId != -1) {
                            AppInfoManager appInfoManager = new AppInfoManager(owner.getContext());
                            SQLiteDatabase db = appInfoManager.open();
                            db.beginTransaction();
                            try {
                                // Each AppInfo in appList gets the new id in memory as well as in
                                // the database.
                                for (int idx = 0; idx < owner.appList.size(); idx++) {
                                    AppInfo ai = owner.appList.get(idx);

                                    ai.setCustomSettingId(asiId);

                                    int resCode = appInfoManager.updateCustomSetting(ai.getPackageName(), asiId);
                                    if (resCode == 1) {

                                    }
                                }
                                // Without this mark, endTransaction would roll back the updates.
                                db.setTransactionSuccessful();
                                String toastMsg;
                                // Id 0 gets its own message with the app count; other ids show the
                                // title cut to five characters plus "..." when it has six or more,
                                // for example "Battery" becomes "Batte...".
                                if (asiId == 0) {
                                    toastMsg = owner.getContext().getString(R.string.toast_customsetting_apply_03, owner.appList.size());
                                } else {
                                    String shortTitle;
                                    if (customSetting.getTitle().length() >= 6) {
                                        shortTitle = customSetting.getTitle().substring(0, 5) + "...";
                                    } else {
                                        shortTitle = customSetting.getTitle();
                                    }
                                    toastMsg =
                                            owner.getContext().getString(R.string.toast_customsetting_apply_01, shortTitle)
                                            + owner.getContext().getString(R.string.toast_customsetting_apply_02, owner.appList.size());
                                }
                                ViewUtils.RandomToast(owner.getContext(), toastMsg);
                                ViewUtils.RandomTimeToast(owner.getContext());
                            } catch (SQLException e) {
                                // the update is dropped; the popup still completes
                            } finally {
                                db.endTransaction();
                            }
                            appInfoManager.close();
                            data = null;
                            result = 0;
                            break;
                        }
                    }
                }
                // falls through

                default:
                    // Reached by any unlisted resId, and by case 0 when the intent is null or the
                    // id is -1.
                    data = null;
                    result = 0;
                    break;

                case 1:
                    data = null;
                    result = 1;
                    break;
            }
            // The intent reaches the listener only on the add-new path; every other path nulls it
            // first.
            if (owner.internalListener != null) {
                owner.internalListener.onCompleted(result, data);
            }
        }
    }

}
