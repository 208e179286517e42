package com.zt.base.dialog.manager.model

/** Where a queued dialog belongs ([pageName]: the page's class name) and its place in the queue ([type]). */
class SortDialogModel(val pageName: String, val type: HomeDialogType)
