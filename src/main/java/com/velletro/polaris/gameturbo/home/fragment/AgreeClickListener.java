/*
 * Positive button of the agreement dialog: records the agreement, enables the URL receiver,
 * reports the event and then starts real-time scanning through the adapter.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.urlgather.UrlGatherer;

class AgreeClickListener implements DialogInterface.OnClickListener {

    final VGuardClickListener owner;

    AgreeClickListener(VGuardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set first, so the dismiss listener that runs as the dialog closes leaves dialogShowing
        // true and no second dialog opens.
        this.owner.agreed = true;
        VGuardConfig config = new VGuardConfig(owner.adapter.getContext());
        config.setAgree(true);
        new UrlGatherer(owner.adapter.getContext()).setEnableReceiver(true);

        // Stays empty if Play services are unavailable; the report below is still sent.
        String deviceId = "";
        try {
            deviceId = DeviceUtil.getDeviceId(this.owner.adapter.getContext());
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        new EventReporter(this.owner.adapter.getContext()).sendVGuardUserAgree(deviceId);
        this.owner.adapter.enableVGuard();
    }
}
