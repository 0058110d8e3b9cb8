/*
 * Background task that reports a logout to the push registrar and clears the stored Kakao link ID
 * only when the registrar reports success. clearKakaoLink creates it, sets the context and runs it
 * with the Kakao ID.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.push.kakao.KakaoPushRegistrar;
import com.velletro.polaris.gameturbo.util.KakaoStore;

class LogoutTask extends AsyncTask<String, Void, Void> {
    final BaseWebViewFragment owner;
    private Context context = null;

    LogoutTask(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(String... params) {
        return logoutInBackground(params);
    }

    /**
     * Returns the task so it can be chained into execute. The context set here is replaced by the
     * activity's application context if the fragment still has an activity when the task runs.
     */
    AsyncTask<String, Void, Void> setContext(Context c) {
        context = c;
        return this;
    }

    protected Void logoutInBackground(String... params) {
        Activity activity = owner.getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        final KakaoPushRegistrar gcmRegistrar = new KakaoPushRegistrar(context);
        if (gcmRegistrar.updateLogout()) {
            KakaoStore kakaoStore = new KakaoStore(context);
            kakaoStore.storeKakaolinkId("", false, false);
        }
        return null;
    }
}
