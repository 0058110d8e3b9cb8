/*
 * Completion listener: onCompleted gets a RESULT_ code and an optional extra object, onError gets
 * the failure.
 */
package com.velletro.polaris.gameturbo.common.callback;

public interface Callback {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ABNORMAL = -1;

    public void onCompleted(int result, Object extra);

    public void onError(Exception error);
}
