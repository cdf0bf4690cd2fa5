package com.seltarel.lib_base.net;

import com.google.gson.JsonElement;

/**
 * The server's envelope: {code, msg, data}.
 */
public class BaseBack {
    int code;
    String msg;
    /**
     * Kept as a JsonElement, so data of any shape survives until the caller's bean is known.
     */
    JsonElement data;

    public int getCode() {
        return code;
    }

    /**
     * data as JSON text, for Gson to read into the caller's bean.
     */
    public String getData() {
        return data == null ? null : data.toString();
    }
}
