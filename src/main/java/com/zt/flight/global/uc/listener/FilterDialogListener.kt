/*
 * Declares the callbacks a FilterDialog user receives for child clicks, confirm, cancel, position
 * and tab changes and item selection, each passing the dialog itself.
 */
package com.zt.flight.global.uc.listener

import android.view.View
import com.zt.flight.global.uc.filter.FilterDialog

interface FilterDialogListener {
    fun onChildClick(dialog: FilterDialog, view: View, position: Int)
    fun onChildLongClick(dialog: FilterDialog, position: Int, view: View)
    fun onConfirm(dialog: FilterDialog, view: View)
    fun onCancel(dialog: FilterDialog, view: View)
    fun onPositionChanged(dialog: FilterDialog, position: Int)
    fun onTabSelected(dialog: FilterDialog, position: Int)
    fun onItemSelected(dialog: FilterDialog, position: Int, selected: Boolean)
}
