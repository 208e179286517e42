/*
 * Implements every FilterDialogListener callback with an empty body, so a subclass overrides only
 * the events it cares about. Being open, it can also be used directly as a listener that ignores
 * every event.
 */
package com.zt.flight.global.uc.listener

import android.view.View
import com.zt.flight.global.uc.filter.FilterDialog

open class DefaultDialogListener : FilterDialogListener {
    override fun onChildClick(dialog: FilterDialog, view: View, position: Int) {}
    override fun onChildLongClick(dialog: FilterDialog, position: Int, view: View) {}
    override fun onConfirm(dialog: FilterDialog, view: View) {}
    override fun onCancel(dialog: FilterDialog, view: View) {}
    override fun onPositionChanged(dialog: FilterDialog, position: Int) {}
    override fun onTabSelected(dialog: FilterDialog, position: Int) {}
    override fun onItemSelected(dialog: FilterDialog, position: Int, selected: Boolean) {}
}
