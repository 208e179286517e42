/*
 * Gives subclasses a status-bar hook that runs right after super.onCreate, and sends the back key
 * to onKeyBack, which finishes the page unless overridden. It also provides a helper that lays a
 * header image under a transparent status bar.
 */
package com.zt.base

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zt.base.utils.StatusBarUtil

open class ZTBaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }

    open fun initStatusBar() {}

    /**
     * Makes the status bar transparent over an image header: [alpha] dims it, [needOffsetView] is moved below it.
     */
    fun setStatusBarForImageView(alpha: Int, needOffsetView: View?) {
        StatusBarUtil.transparentStatus2(this)
        // The alpha is the black overlay's opacity: 0 leaves the bar fully clear, 255 makes it
        // solid black.
        window.statusBarColor = Color.argb(alpha, 0, 0, 0)
        // Adds the status-bar height to the existing top padding, so a second call adds it again;
        // left, right and bottom padding are reset to zero.
        needOffsetView?.setPadding(0, needOffsetView.paddingTop + StatusBarUtil.getStatusBarHeight(this), 0, 0)
    }

    fun actionLogPage() {
        Log.d("ZTUBT", "page " + javaClass.simpleName)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning onKeyBack's result reports the key as handled, so the default back handling is
        // skipped.
        return if (keyCode == KeyEvent.KEYCODE_BACK) onKeyBack(keyCode, event) else super.onKeyDown(keyCode, event)
    }

    open fun onKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        finish()
        return true
    }
}
