/*
 * disableViews records each view in its activity's set, enableView removes it, and enableViews
 * with no arguments replays that set.
 */
package com.prisania.easiwaycommon.Utils

import android.app.Activity
import android.view.View
import java.util.WeakHashMap

/**
 * Enables and disables an activity's input rows. The views disabled here are remembered per
 * activity, so enableViews with no views enables all of them again.
 */
object ViewStateUtils {
    /**
     * Keyed by activity; an activity never passed to disableViews has no entry, so enableViews()
     * with no views does nothing for it.
     */
    private val disabledViews = WeakHashMap<Activity, MutableSet<View>>()

    fun disableViews(activity: Activity, vararg views: View) {
        val disabled = disabledViews.getOrPut(activity) { mutableSetOf() }
        views.forEach {
            it.isEnabled = false
            disabled.add(it)
        }
    }

    fun enableView(activity: Activity, view: View) {
        view.isEnabled = true
        disabledViews[activity]?.remove(view)
    }

    fun enableViews(activity: Activity, vararg views: View) {
        // The set is copied with toList because enableView removes from it; iterating the live set
        // would throw ConcurrentModificationException.
        val targets = if (views.isEmpty()) disabledViews[activity]?.toList() ?: listOf() else views.toList()
        targets.forEach { enableView(activity, it) }
    }
}
