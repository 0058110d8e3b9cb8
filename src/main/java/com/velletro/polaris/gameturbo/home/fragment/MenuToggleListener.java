/*
 * Applies a side-menu toggle change to one of three stored settings, chosen by the string resource
 * id SideMenuAdapter tags on the toggle. The status-bar branch also starts or stops a service, the
 * push branch clears notifications when turned off, and the third branch reports the change and
 * starts or stops real-time scanning. Every call ends by invalidating the adapter so rows rebind
 * from stored state.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.PushNotificationSetting;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.polaris.gameturbo.vguard.VGuardManager;
import com.velletro.urlgather.UrlGatherer;

class MenuToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SideMenuAdapter adapter;

    MenuToggleListener(SideMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // A missing or non-Integer tag falls through to the status-bar branch.
        Object tag = v.getTag(SideMenuAdapter.nameViewId);
        int nameResId = R.string.sidemenu_statusbar;
        if (tag instanceof Integer) {
            nameResId = (Integer) tag;
        }

        if (nameResId == R.string.sidemenu_statusbar) {
            StatusBarSetting statusBarSetting = new StatusBarSetting(adapter.getContext());
            statusBarSetting.setVisibility(isChecked);
            if (isChecked) {
                GTApp.startOneTouchOptService();
            } else {
                GTApp.stopOneTouchOptService();
            }
        } else if (nameResId == R.string.sidemenu_push) {
            PushNotificationSetting pushNotificationSetting = new PushNotificationSetting(adapter.getContext());
            pushNotificationSetting.setEnable(isChecked);
            if (!isChecked) {
                NotificationManager notificationManager = (NotificationManager) adapter.getContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // cancelAll removes this app's notifications already on screen, not only future
                // ones.
                notificationManager.cancelAll();
            }
        } else if (nameResId == R.string.sidemenu_vguard) {
            // Stays empty when Play services are unavailable; the event below is still sent.
            String deviceId = "";
            try {
                deviceId = DeviceUtil.getDeviceId(adapter.getContext());
            } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }

            if (isChecked) {
                new EventReporter(adapter.getContext()).sendVGuardUserOn(deviceId);
            } else {
                new EventReporter(adapter.getContext()).sendVGuardUserOff(deviceId);
            }

            if (isChecked) {
                adapter.enableVGuard();
            } else {
                // Turning off stores the disabled flag and stops scanning directly, with no
                // completion callback, unlike enableVGuard.
                VGuardManager vguard = new VGuardManager(adapter.getContext());
                VGuardConfig config = new VGuardConfig(adapter.getContext());
                config.setEnabled(false);
                vguard.toggleRealtimeScanning(false);
            }
            // The receiver follows the toggle in both directions.
            new UrlGatherer(adapter.getContext()).setEnableReceiver(isChecked);
        }
        // Runs for every tag, so getView re-reads and re-checks all toggles from settings.
        adapter.notifyDataSetInvalidated();
    }
}
