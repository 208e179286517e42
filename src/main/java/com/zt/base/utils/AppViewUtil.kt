/*
 * View helpers: set visibility by id, ignoring missing views, and convert dp to pixels.
 */
package com.zt.base.utils

import android.app.Activity
import android.content.res.Resources
import android.view.View

object AppViewUtil {
    @JvmStatic
    fun setVisibility(activity: Activity, id: Int, visibility: Int) {
        activity.findViewById<View>(id)?.visibility = visibility
    }

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
