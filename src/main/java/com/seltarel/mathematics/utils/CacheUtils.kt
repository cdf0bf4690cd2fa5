/*
 * Empties the app's cache directory but keeps the directory itself; a directory that can't be
 * listed is left alone.
 */
package com.seltarel.mathematics.utils

import android.content.Context

object CacheUtils {
    /** 清空应用的缓存目录 */
    fun cleanInternalCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
