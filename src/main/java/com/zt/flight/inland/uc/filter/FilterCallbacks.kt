package com.zt.flight.inland.uc.filter

import android.view.View

interface FilterCallbacks {

    interface OnFilterListener {
        /** The confirm button: the selection as group title to the checked item titles. */
        fun onFilter(dialog: FilterDialog, selected: HashMap<String, Set<String>>)
    }

    interface ItemListener {
        fun onItemChecked(view: View, item: FilterData.FilterModel.FilterItem, checked: Boolean)
        fun onTimeRangeChanged(view: View, item: FilterData.FilterModel.TimeRangeItem, left: Int, right: Int)
    }
}
