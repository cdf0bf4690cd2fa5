/*
 * Base for the app's API wrappers: it holds the context, a Request made from that context, one
 * sorted parameter map and a Gson, and checkList swaps a null list for a new empty one.
 */
package com.seltarel.lib_base.net;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LibApi {
    protected Context context;
    protected Request request;
    protected TreeMap<String, Object> map = new TreeMap<>();
    protected Gson gson = new Gson();

    public LibApi(Context context) {
        this.context = context;
        this.request = new Request(context);
    }

    protected <T> List<T> checkList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}
