/*
 * Base for centred dialogs. onCreate asks the subclass for the content view and installs it, then
 * calls bindListeners before setupData, and makes taps outside the dialog ignored. Listener
 * reports obtain and close actions, and ListenerAdapter lets callers override just one of them.
 */
package com.zt.common.home.widget.popup

import android.content.Context
import android.os.Bundle
import android.view.View

import com.zt.base.dialog.ZTDialog

abstract class BaseCenterDialog(context: Context, themeResId: Int) : ZTDialog(context, themeResId) {

    protected lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rootView is only assigned here, so subclasses must not read it before onCreate runs.
        rootView = createContentView()
        setContentView(rootView)
        bindListeners()
        setupData()
        setCanceledOnTouchOutside(false)
    }

    abstract fun createContentView(): View

    abstract fun bindListeners()

    open fun setupData() {}

    interface Listener {
        fun onObtain(dialog: BaseCenterDialog)
        fun onClose(dialog: BaseCenterDialog)
    }

    open class ListenerAdapter : Listener {
        override fun onObtain(dialog: BaseCenterDialog) {}
        override fun onClose(dialog: BaseCenterDialog) {}
    }
}
