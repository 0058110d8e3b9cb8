// Stand-in for the IGAWorks SDK's IgawReceiver: keeps the Play Store install referrer for the install tracking of
// IgawCommon.
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IgawReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
			context.getSharedPreferences(IgawCommon.PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}
}
