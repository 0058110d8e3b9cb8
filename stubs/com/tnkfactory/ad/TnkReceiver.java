// Stand-in for the Tnk ad SDK's TnkReceiver: keeps the Play Store install referrer (Tnk's install attribution).
package com.tnkfactory.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TnkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
			context.getSharedPreferences("com.tnkfactory.ad", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}
}
