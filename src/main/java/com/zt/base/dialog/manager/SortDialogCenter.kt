package com.zt.base.dialog.manager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import com.zt.base.dialog.manager.config.AttachedSortDialog

/** Shows the queued dialogs one at a time, in [com.zt.base.dialog.manager.model.HomeDialogType] order. */
object SortDialogCenter {
    private val waiting = ArrayList<Dialog>()
    private var showing: Dialog? = null

    @JvmStatic
    fun <T> addDialog(dialog: T) where T : Dialog, T : AttachedSortDialog {
        waiting.add(dialog)
        waiting.sortBy { (it as AttachedSortDialog).getSortDialogMsg().type }
        showNext()
    }

    private fun showNext() {
        // A dialog whose activity is gone (recreated, say) went without a dismiss and no longer holds the slot.
        if (showing?.let { activityOf(it.context)?.isDestroyed } == true) showing = null
        if (showing != null || waiting.isEmpty()) return
        val next = waiting.removeAt(0)
        showing = next
        next.setOnDismissListener {
            if (showing === next) showing = null
            showNext()
        }
        next.show()
    }

    private tailrec fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }
}
