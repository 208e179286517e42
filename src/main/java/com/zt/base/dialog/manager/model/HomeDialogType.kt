package com.zt.base.dialog.manager.model

/** The home dialogs, in the order they show. */
enum class HomeDialogType {
    ROB_CONFIRM,
    NEW_REBATE
}
