/*
 * Receives per-item events: a check-state change on a filter item, or a new start and end hour on
 * an hour item.
 */
package com.zt.flight.global.uc.listener

import android.view.View
import com.zt.flight.global.uc.model.FilterGroup.FilterItem
import com.zt.flight.global.uc.model.FilterGroup.HourFilterItem

interface ItemSelectListener {
    fun onItemCheck(view: View, item: FilterItem, isChecked: Boolean)
    fun onHourRangeChanged(view: View, item: HourFilterItem, start: Int, end: Int)
}
