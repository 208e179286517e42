/*
 * Builds a custom dialog in its constructor: the base layout is set, the subclass's layout is
 * inflated into mFrame, the close button is shown or hidden and made to dismiss, and then initView
 * runs. All three overrides are called from this init block, before subclass property initializers
 * run, so they must not depend on them.
 */
package com.zt.base.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zt.base.R
import com.zt.base.dialog.ZTDialog

/** A dialog whose content ([getContentLayoutRes]) sits in [mFrame], with an optional close button below it. */
abstract class BaseCustomDialog(context: Context) : ZTDialog(context, R.style.Base_Dialog) {
    /**
     * Holds the subclass content; assigned before initView, so initView can find views in it.
     */
    protected val mFrame: FrameLayout

    init {
        setContentView(R.layout.dialog_base_custom)
        mFrame = findViewById(R.id.base_dialog_frame)
        LayoutInflater.from(context).inflate(getContentLayoutRes(), mFrame)
        findViewById<View>(R.id.base_dialog_close).apply {
            visibility = if (showBottomCloseBtn()) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
        // Runs last, after the content is inflated and the close button set up.
        initView()
    }

    abstract fun getContentLayoutRes(): Int

    abstract fun initView()

    open fun showBottomCloseBtn(): Boolean = false
}
