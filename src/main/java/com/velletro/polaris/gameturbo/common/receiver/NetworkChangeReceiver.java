/*
 * Responds to Wi-Fi state, connectivity and boot broadcasts. When a network is available, it
 * re-sends the event inside the app as a local broadcast. It then flushes data queued for the
 * server by the URL gatherer and by the reward manager, if their settings call for it. Whatever
 * the network state, it calls GTApp.startOneTouchOptService when the status bar setting is shown.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.NetworkUtil;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.urlgather.UrlGatherer;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	/**
	 * Action of the in-app broadcast, which reaches only receivers registered with
	 * LocalBroadcastManager in this process.
	 */
	public static final String LOCAL_BROADCAST_FILTER_NETWORK_CHANGED 	= "com.velletro.polaris.gameturbo.NETWORK_CHANGED";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if ((intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) || 
			(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) ||
			(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)))
		{
			if (NetworkUtil.isAvailable(context)) {
				Intent networkChanged = new Intent(LOCAL_BROADCAST_FILTER_NETWORK_CHANGED);
				// Copies the original intent's extras so listeners can read the same network
				// details.
				networkChanged.putExtras(intent);
				LocalBroadcastManager.getInstance(context).sendBroadcast(networkChanged);
				
				VGuardConfig vGuardConfig = new VGuardConfig(context);
				if (vGuardConfig.isEnable()) {
					UrlGatherer urlGatherer = new UrlGatherer(context);
					urlGatherer.sendServerRemains();
				}
				
				if (ConfigHelper.getConfigBoolean(context, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false)) {
					RewardManager rewardManager = new RewardManager(context);
					rewardManager.sendServerRemains();
				}

			}
			
			// 표시 설정이 켜져 있으면 다시 서비스 시작함.
			if (new StatusBarSetting(GTApp.getAppContext()).isShown()) {
				GTApp.startOneTouchOptService();
			} 
		}
	}

}
