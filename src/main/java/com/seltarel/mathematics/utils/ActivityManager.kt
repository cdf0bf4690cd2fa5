package com.seltarel.mathematics.utils

import android.app.Activity

/**
 * The open screens, so that exit() can close them all.
 */
object ActivityManager {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun exit() {
        // Iterates a copy, so remove() may run while screens are closing.
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
    }
}
