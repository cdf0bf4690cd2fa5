/*
 * Sets a RecyclerView's layout manager: either a vertical list in normal order, or a grid with
 * spanCount columns. A spanCount below 1 makes GridLayoutManager throw.
 */
package com.seltarel.mathematics.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyUtils {
    /** 竖直列表 */
    fun setRyLayoutManagerVer(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /** 网格，spanCount 列 */
    fun setRyLaSpanCount(recyclerView: RecyclerView, context: Context, spanCount: Int) {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }
}
