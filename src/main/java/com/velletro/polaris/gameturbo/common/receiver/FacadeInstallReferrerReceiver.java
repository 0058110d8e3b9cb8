/*
 * Fans one install-referrer broadcast out to three SDK receivers in a fixed order, creating a
 * fresh instance of each and passing it the same context and intent.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.igaworks.IgawReceiver;
import com.tnkfactory.ad.TnkReceiver;

/**
 * InstallReferrerReceiver 를 사용하는 업체들의 리시버를 공통으로 호출하도록 함.
 */
public class FacadeInstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new IgawReceiver().onReceive(context, intent);
		new TnkReceiver().onReceive(context, intent);
		new CampaignTrackingReceiver().onReceive(context, intent);
	}
}
