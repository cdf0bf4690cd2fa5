/*
 * Stores and reads strings in named private preference files. Every value is saved as text through
 * String.valueOf, so the number 30 becomes "30"; remove is save with null.
 */
package com.seltarel.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    /**
     * Saves value as text under key in the preferences file; a null value clears the key.
     */
    public static void save(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Returns null when the key is absent, and Request.newRequest relies on that to leave out the
     * token header.
     */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String file, String key) {
        save(context, file, key, null);
    }
}
