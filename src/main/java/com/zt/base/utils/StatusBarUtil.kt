/*
 * Adjusts an activity window's status and navigation bars: reads the status bar height, lays
 * content under a transparent status bar, picks dark or light status icons, and paints a solid
 * darkened colour. Every visibility change combines flags with OR or AND-NOT, so bits set by other
 * calls survive. The ImageView helpers first make the bar transparent and then choose the icon
 * shade.
 */
package com.zt.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // Looks up the platform's own dimension by name; 0 when the resource is missing.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** Draws the layout under a transparent status bar. */
    @JvmStatic
    fun transparentStatus2(activity: Activity) {
        val window = activity.window
        // The translucent flag must be off and bar-background drawing on, or the status bar colour
        // set below is not applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // These layout flags let the content extend under the status bar while keeping its insets
        // stable.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Gives the navigation bar back its own opaque background. */
    @JvmStatic
    fun unTransparentNavigation(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // AND with the inverse clears only the hide-navigation layout bit.
        activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
    }

    /** Dark status bar icons over a light image header. */
    @JvmStatic
    fun setLightModeForImageView(activity: Activity) {
        transparentStatus2(activity)
        setLightMode(activity)
    }

    /** Light status bar icons over a dark image header. */
    @JvmStatic
    fun setDarkModeForImageView(activity: Activity) {
        transparentStatus2(activity)
        val decor = activity.window.decorView
        // Clearing the light-status-bar bit gives light icons; the other bits stay.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setLightMode(activity: Activity) {
        val decor = activity.window.decorView
        // Setting the bit asks for dark icons; it does not change the bar's colour.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** A solid status bar of [color], darkened by [alpha] (0 to 255). */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        // Each channel is scaled by 1 - alpha/255: alpha 0 keeps the colour and 255 gives black.
        // Example: red 200 with alpha 51 gives a = 0.8 and red 160. The colour's own alpha is
        // dropped, since rgb builds an opaque colour.
        val a = 1 - alpha / 255f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt()
        )
    }
}
