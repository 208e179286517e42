/*
 * Models the data behind a filter dialog. A group holds an ordered list of sections, each with its
 * items, its chosen items and an optional predicate, plus group-level primary and secondary
 * predicates. selectedIndex names the current section, and every lookup by position goes through
 * getMenu's range check. Items are plain mutable holders; HourFilterItem adds a start and end hour
 * for time-of-day filtering.
 */
package com.zt.flight.global.uc.model

import com.zt.flight.global.uc.predicate.FilterPredicate

class FilterGroup(
    val groupId: Int = 0,
) {
    var menus: MutableList<FilterSection> = mutableListOf()

    var selectedIndex: Int = 0

    var primaryFilter: FilterPredicate<*, *>? = null
    var secondaryFilter: FilterPredicate<*, *>? = null

    /**
     * With the default selectedIndex of 0 this fails while menus is still empty.
     */
    fun getSelectedItems(): List<FilterItem> {
        return getItemsAt(selectedIndex)
    }

    fun getItemsAt(position: Int): List<FilterItem> {
        return getMenu(position).items
    }

    fun getMenu(position: Int): FilterSection {
        // Throws IllegalArgumentException for any index outside 0 until menus.size; with no menus,
        // every position is rejected.
        require(position in menus.indices) { "position out of range" }
        return menus[position]
    }

    open class FilterItem(var parentId: Int = 0) {
        var itemId: Int = 0
        var displayText: String? = null
        var secondaryText: String? = null
        var tertiaryText: String? = null
        var description: String? = ""
        var checked = false
        var enabled = false
        var visible = false
        var expanded = false
        var selectable = true
        var sortOrder = 0

        /**
         * Uses the fields that equals compares, so equal items hash alike; a null text adds 0
         * through Kotlin's nullable hashCode extension.
         */
        override fun hashCode(): Int {
            var result = 17
            result = 31 * result + sortOrder
            result = 31 * result + parentId
            result = 31 * result + sortOrder
            result = 31 * result + displayText.hashCode()
            result = 31 * result + secondaryText.hashCode()
            result = 31 * result + tertiaryText.hashCode()
            return result
        }

        /**
         * Only sortOrder, parentId and the three texts count here, so itemId and the checked,
         * enabled, visible and expanded flags are ignored: two items that differ only in selection
         * state compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return if (other is FilterItem) {
                other.sortOrder == sortOrder &&
                        other.parentId == parentId &&
                        other.displayText == displayText &&
                        other.secondaryText == secondaryText &&
                        other.tertiaryText == tertiaryText
            } else {
                false
            }
        }

        /**
         * Checking an item also expands it.
         */
        fun check() {
            expanded = true
            checked = true
        }
    }

    class HourFilterItem(parentId: Int) : FilterItem(parentId) {
        companion object {
            const val MIN_HOUR = 0
            const val MAX_HOUR = 24
        }

        var startHour: Int = 0
        var endHour: Int = MAX_HOUR

        /**
         * Restores the full 0 to 24 range.
         */
        fun reset() {
            startHour = MIN_HOUR
            endHour = MAX_HOUR
        }

        // Compares "HH:00" strings lexicographically against the selected hour range.
        fun isInRange(hour: String): Boolean {
            val start = String.format("%02d:00", startHour)
            val end = String.format("%02d:00", endHour)
            // With startHour 6 and endHour 18 the range is "06:00".."18:00", so "09:30" falls
            // inside and "20:00" does not; the input must use the same zero-padded form for the
            // string order to follow clock order.
            return hour in start..end
        }
    }

    class FilterSection {
        var subtitle: String? = null

        /**
         * Kept apart from items: hasSelectedItems looks only at this list, never at each item's
         * checked flag.
         */
        var selectedItems: List<FilterItem> = mutableListOf()
        var items: List<FilterItem> = mutableListOf()
        var title: String? = null
        var sectionId: Int = 0
        var filter: FilterPredicate<*, *>? = null

        fun hasSelectedItems(): Boolean {
            return selectedItems.isNotEmpty()
        }
    }

    fun addMenu(menu: FilterSection) {
        menus.add(menu)
    }
}
