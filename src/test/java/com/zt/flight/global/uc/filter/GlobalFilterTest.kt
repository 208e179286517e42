/*
 * Robolectric tests drive the global FilterDialog through real views. A two-section FilterGroup
 * (two airline items, then one hour item) is shown through the Builder, and rows are tapped or
 * dragged with the shared helpers. The listener appends strings to events, so the order of
 * callbacks can be asserted. Each test gets a fresh activity, group and dialog from the property
 * initializers, so item state changed in one test does not reach the next.
 */
package com.zt.flight.global.uc.filter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zt.base.widget.seekbar.RangeSeekBar
import com.zt.flight.R
import com.zt.flight.drag
import com.zt.flight.global.uc.listener.DefaultDialogListener
import com.zt.flight.global.uc.model.FilterGroup
import com.zt.flight.global.uc.model.FilterGroup.FilterItem
import com.zt.flight.global.uc.model.FilterGroup.HourFilterItem
import com.zt.flight.global.uc.predicate.FilterPredicate
import com.zt.flight.idle
import com.zt.flight.row
import com.zt.flight.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlobalFilterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ca = FilterItem().apply { displayText = "国航" }
    private val cx = FilterItem().apply { displayText = "国泰" }
    /**
     * This is the only item of the second section. After the section switch it is row 0, and that
     * row holds the RangeSeekBar that the third test drags.
     */
    private val hour = HourFilterItem(0).apply { displayText = "起飞时间" }
    private val group = FilterGroup().apply {
        addMenu(FilterGroup.FilterSection().apply { title = "航空公司"; items = listOf(ca, cx) })
        addMenu(FilterGroup.FilterSection().apply { title = "起飞时间"; items = listOf(hour) })
    }
    /**
     * Callbacks are recorded in arrival order. Confirm, section switch and item toggle each leave
     * a string of a different shape, so one list can check all three.
     */
    private val events = mutableListOf<String>()

    /**
     * The main looper is drained after show() so the RecyclerView lays out; otherwise
     * findViewHolderForAdapterPosition in row() would find no bound holder.
     */
    private fun show() = FilterDialog.Builder(activity).setTitle("筛选").setFilterModel(group)
        .setListener(object : DefaultDialogListener() {
            override fun onConfirm(dialog: FilterDialog, view: View) { events += "confirm" }
            override fun onPositionChanged(dialog: FilterDialog, position: Int) { events += "section $position" }
            override fun onItemSelected(dialog: FilterDialog, position: Int, selected: Boolean) { events += "$position $selected" }
        }).build().also { it.show(); idle() }

    @Test
    fun dialogChecksItemsAndConfirms() {
        val dialog = show()
        dialog.tap(0)
        dialog.tap(1)
        dialog.findViewById<View>(R.id.filter_confirm).performClick()
        assertEquals(listOf("0 true", "1 true", "confirm"), events)
        assertEquals(hashMapOf("航空公司" to setOf("国航", "国泰")), dialog.getSelectedMap())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun singleChoiceAndResetUndoChanges() {
        val dialog = show()
        // In single-choice mode the second tap replaces the first, so only cx stays selected in
        // the model. Reset must clear both the change flag and the selection.
        dialog.setSingleChoice(true)
        dialog.tap(0)
        dialog.tap(1)
        assertEquals(listOf(cx), group.menus[0].selectedItems)
        assertTrue(dialog.hasChanges())
        dialog.resetSelection()
        assertFalse(dialog.hasChanges() || dialog.hasSelection())
    }

    @Test
    fun sectionSwitchShowsHourBarThatFilters() {
        // A departure is kept only when every hour item among the filters accepts it. orEmpty lets
        // a null filter list pass everything.
        group.primaryFilter = FilterPredicate<String, FilterItem> { departure, filters ->
            filters.orEmpty().filterIsInstance<HourFilterItem>().all { it.isInRange(departure) }
        }
        val dialog = show()
        val menu = dialog.findViewById<ViewGroup>(R.id.filter_menu)
        // Child 1 of the menu is the second section. After switching to it, its text colour must
        // differ from child 0, and exactly one section event is reported.
        menu.getChildAt(1).performClick()
        idle()
        assertNotEquals((menu.getChildAt(0) as TextView).currentTextColor, (menu.getChildAt(1) as TextView).currentTextColor)
        assertEquals(listOf("section 1"), events)
        val bar = dialog.row(0).findViewById<RangeSeekBar>(R.id.seekbar)
        // Dragging from x 0 to half the bar width moves the start of the range to mid-bar, so
        // 08:00 is dropped while 13:30 and 22:00 are kept.
        drag(bar, 0f, bar.width / 2f)
        assertEquals(listOf("13:30", "22:00"), dialog.filterItems(listOf("08:00", "13:30", "22:00"), false))
    }
}
