/*
 * Base for dialogs that build their own content. onCreate calls createRootView, sets the result as
 * content, then runs initViews and onViewsReady, so subclasses must assign their views in
 * createRootView.
 */
package com.zt.flight.inland.uc.popup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    
    protected lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = createRootView()
        setContentView(rootView)
        initViews()
        onViewsReady()
        setCanceledOnTouchOutside(false)
    }

    abstract fun createRootView(): View
    abstract fun initViews()
    open fun onViewsReady() {}
}
