package com.seltarel.lib_base.net;

/**
 * What Request calls back on the main thread once the server has answered.
 */
public abstract class ARequstCall<T> {
    public abstract void onSuccessCall(T back);

    /**
     * code is the envelope's code, or CODE_NET_ERROR when no envelope arrived.
     */
    public abstract void onFailedCall(int code, String msg);
}
