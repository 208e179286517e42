/*
 * Receives the dialogs' open, use and close taps. The festival dialog always passes canCancel as
 * true, while the new-user dialog passes its canDismiss flag.
 */
package com.zt.flight.inland.uc.dialog.redpackage

import android.content.DialogInterface
import android.view.View

interface RedPackageClickListener {
    fun onOpenClick(dialog: DialogInterface, view: View)
    fun onUseClick(dialog: DialogInterface, view: View)
    fun onCloseClick(dialog: DialogInterface, view: View, canCancel: Boolean)
}
