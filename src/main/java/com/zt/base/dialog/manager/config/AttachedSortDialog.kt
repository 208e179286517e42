package com.zt.base.dialog.manager.config

import com.zt.base.dialog.manager.model.SortDialogModel

/** A dialog that waits in [com.zt.base.dialog.manager.SortDialogCenter]'s queue. */
interface AttachedSortDialog {
    fun getSortDialogMsg(): SortDialogModel
}
