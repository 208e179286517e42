package com.zt.base.dialog.manager

import android.app.Dialog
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
        if (showing != null || waiting.isEmpty()) return
        val next = waiting.removeAt(0)
        showing = next
        next.setOnDismissListener {
            showing = null
            showNext()
        }
        next.show()
    }
}
