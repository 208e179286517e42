package com.zt.base.utils

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.widget.Toast

/**
 * The first back press shows a toast; a second within 2 s finishes the activity.
 */
class DoubleClickExitHelper(private val activity: Activity) {
    private var lastBackTime = 0L

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        val now = SystemClock.uptimeMillis()
        if (lastBackTime > 0 && now - lastBackTime < 2000) {
            activity.finish()
        } else {
            lastBackTime = now
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        }
        return true
    }
}
