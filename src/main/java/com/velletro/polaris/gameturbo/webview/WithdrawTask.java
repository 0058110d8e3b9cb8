/*
 * Background task that reports an account withdrawal for the given Kakao ID to the push registrar.
 * The stored link ID is cleared with the third flag set before the call. Only if the registrar
 * reports success is it stored again as null with both flags false.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.push.kakao.KakaoPushRegistrar;
import com.velletro.polaris.gameturbo.util.KakaoStore;

class WithdrawTask extends AsyncTask<String, Void, Void> {
    final BaseWebViewFragment owner;
    private Context context = null;

    WithdrawTask(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(String... params) {
        return withdrawInBackground(params);
    }

    /**
     * Chained into execute by clearKakaoLink; the context set here is used only if the fragment
     * has no activity when the task runs.
     */
    AsyncTask<String, Void, Void> setContext(Context c) {
        context = c;
        return this;
    }
    
    protected Void withdrawInBackground(String... params) {
        // params[0] must be present; clearKakaoLink passes exactly one ID.
        String kakaoId = params[0];
        Activity activity = owner.getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        final KakaoPushRegistrar gcmRegistrar = new KakaoPushRegistrar(context);
        KakaoStore lstore = new KakaoStore(context);
        lstore.storeKakaolinkId("", false, true);
        if (gcmRegistrar.userWithdraw(kakaoId)) {
            lstore.storeKakaolinkId(null, false, false);
        }
        return null;
    }
}
