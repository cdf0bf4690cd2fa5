package com.seltarel.lib_base.funinterfaces;

/**
 * The answer of one request to the screen that made it. Callers that only need the success
 * implement onRequestSuccess alone; Api has already shown the error in a toast.
 */
public interface IBaseRequestImp<T> {
    void onRequestSuccess(T t);

    /**
     * Empty by default, so a failure needs no handling unless the screen must react.
     */
    default void onRequestError(int code, String msg) {
    }
}
