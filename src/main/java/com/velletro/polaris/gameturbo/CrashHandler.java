/*
 * Default uncaught-exception handler: logs the trace under tag GameTurbo, reports it through GTApp
 * as a fatal analytics hit, then ends the process.
 */
package com.velletro.polaris.gameturbo;

import android.util.Log;

import com.velletro.polaris.gameturbo.util.Logger;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final GTApp app;
    CrashHandler(GTApp app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        Log.e("GameTurbo",Logger.getStackTrace(t));

        app.sendFatalException(t);

        System.exit(-1);
    }
}
