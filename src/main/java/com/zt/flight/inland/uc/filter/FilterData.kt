package com.zt.flight.inland.uc.filter

import com.zt.flight.global.uc.predicate.FilterPredicate

object FilterData {

    class FilterItems<T> : ArrayList<T>()

    /**
     * The dialog's rows in order: a header starts a group (its title is the group's key), the
     * checkable items below it belong to it; time-range rows may stand anywhere.
     */
    class FilterModel {
        val rows: MutableList<Any> = mutableListOf()

        /** Tests a list element against the checked items, for FilterDialog.filterList. */
        var predicate: FilterPredicate<*, FilterItem>? = null

        open class FilterItem @JvmOverloads constructor(
            var title: String? = null,
            var subTitle: String? = null,
            var icon: String? = null,
            var isHeader: Boolean = false,
        ) {
            var isEnabled = true
            var isChecked = false
            var isSingleChoice = false
        }

        /** Selections are hour marks, 0 to 24. */
        class TimeRangeItem @JvmOverloads constructor(var title: String? = null, var subTitle: String? = null) {
            var leftSelection = 0
            var rightSelection = 24
        }
    }
}
