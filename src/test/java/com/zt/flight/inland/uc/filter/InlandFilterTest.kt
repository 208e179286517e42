/*
 * Robolectric tests for the inland FilterDialog and the time-price bar binder. The model is a flat
 * row list (a header, two airline items, a time range) that the dialog renders and changes in
 * place, so assertions read checked flags and selections straight off the items. The confirm
 * listener stores the selected map, keyed by header title and holding item titles. The last test
 * skips the dialog and binds TimePriceFilterItem rows into a horizontal RecyclerView to check bar
 * heights, empty slots and clicks.
 */
package com.zt.flight.inland.uc.filter

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zt.base.utils.PubFun
import com.zt.base.widget.seekbar.RangeSeekBar
import com.zt.flight.R
import com.zt.flight.drag
import com.zt.flight.idle
import com.zt.flight.row
import com.zt.flight.tap
import com.zt.flight.global.uc.predicate.FilterPredicate
import com.zt.flight.inland.uc.filter.FilterData.FilterModel.FilterItem
import com.zt.flight.inland.uc.filter.FilterData.FilterModel.TimeRangeItem
import com.zt.flight.inland.uc.filter.data.filtermodel.TimePriceFilterItem
import com.zt.flight.inland.uc.listfastfilter.binder.FlightTimePriceBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InlandFilterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A header row: its checkbox is hidden and tapping it never checks it. The items after it are
     * grouped under its title in the selected map.
     */
    private val airline = FilterItem("航空公司", isHeader = true)
    private val ca = FilterItem("国航")
    private val mu = FilterItem("东航")
    /**
     * Shown as a seek-bar row with an hour range from 0 to 24, since reset restores rightSelection
     * 24.
     */
    private val time = TimeRangeItem("起飞时间")
    private val model = FilterData.FilterModel().apply { rows.addAll(listOf(airline, ca, mu, time)) }
    private var confirmed: Map<String, Set<String>>? = null

    private fun show() = FilterDialog.Builder(activity).setTitle("筛选").setModel(model)
        .setListener(object : FilterCallbacks.OnFilterListener {
            override fun onFilter(dialog: FilterDialog, selected: HashMap<String, Set<String>>) { confirmed = selected }
        }).build().also { it.show(); idle() }

    @Test
    fun dialogRendersModelAndReportsSelection() {
        val dialog = show()
        // Header rows show no checkbox.
        assertEquals(View.GONE, dialog.row(0).findViewById<View>(R.id.checkbox).visibility)
        dialog.tap(1)
        assertTrue(ca.isChecked)
        val seekBar = dialog.row(3).findViewById<RangeSeekBar>(R.id.seekbar)
        // Dragging the right thumb from the last pixel to mid-bar moves rightSelection from 24 to
        // 12, while leftSelection stays 0.
        drag(seekBar, seekBar.width - 1f, seekBar.width / 2f)
        assertEquals(0 to 12, time.leftSelection to time.rightSelection)
        val marks = mutableListOf<String>()
        // A Canvas that records drawText calls captures the thumb labels, formatted as hours:
        // "00:00" and "12:00".
        seekBar.draw(object : Canvas() { override fun drawText(text: String, x: Float, y: Float, paint: Paint) { marks += text } })
        assertEquals(listOf("00:00", "12:00"), marks)
        val confirm = dialog.findViewById<View>(R.id.filter_confirm)
        // The bottom edge of confirm must lie within the display height, so the dialog keeps it on
        // screen.
        assertTrue(IntArray(2).also { confirm.getLocationOnScreen(it) }[1] + confirm.height <= activity.resources.displayMetrics.heightPixels)
        confirm.performClick()
        assertEquals(mapOf("航空公司" to setOf("国航")), confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun singleChoiceDisabledAndHeaderRows() {
        // mu is disabled before showing. In single-choice mode, tapping it or the header changes
        // nothing, and its title colour differs from that of the enabled ca.
        mu.isEnabled = false
        val dialog = show()
        dialog.setAllowMultiple(false)
        dialog.tap(0)
        dialog.tap(2)
        assertEquals(0, dialog.getSelectedCount())
        assertNotEquals(dialog.row(1).findViewById<TextView>(R.id.tv_title).currentTextColor, dialog.row(2).findViewById<TextView>(R.id.tv_title).currentTextColor)
        assertFalse(airline.isChecked)
        mu.isEnabled = true
        // After mu is re-enabled, tapping ca then mu leaves only mu checked. A second tap on mu
        // keeps it checked instead of toggling it off.
        dialog.tap(1)
        dialog.tap(2)
        dialog.tap(2)
        assertEquals(listOf(false, true), listOf(ca.isChecked, mu.isChecked))
    }

    @Test
    fun resetReturnsToModelStateAndClearEmpties() {
        // The model state at show time is the baseline. isChanged stays false until setItemChecked
        // or setTimeRange differs from it, and resetFilter returns to it: ca checked and the range
        // end back at 24.
        ca.isChecked = true
        val dialog = show()
        assertFalse(dialog.isChanged())
        dialog.setItemChecked(2, true)
        dialog.setTimeRange(6, 18)
        assertTrue(dialog.isChanged())
        dialog.resetFilter()
        assertEquals(hashMapOf("航空公司" to setOf("国航")), dialog.getSelectedMap())
        assertEquals(24, time.rightSelection)
        assertFalse(dialog.isChanged())
        // The left button clears every selection, leaving an empty map rather than the baseline.
        dialog.findViewById<View>(R.id.filter_left).performClick()
        assertTrue(dialog.getSelectedMap().isEmpty())
    }

    @Test
    fun filterListAppliesEveryOrAnyGroup() {
        val city = FilterItem("城市", isHeader = true)
        val sha = FilterItem("上海").apply { isChecked = true }
        model.rows.addAll(listOf(city, sha))
        // A flight matches a group when its string contains the title of any checked item in that
        // group.
        model.predicate = FilterPredicate<String, FilterItem> { s, f -> f.orEmpty().any { s.contains(it.title!!) } }
        val dialog = show()
        val flights = listOf("国航 上海", "国航 北京", "东航 上海", "东航 广州")
        dialog.setItemChecked(1, true)
        // ca and sha are checked. With true, a flight must match every group, so only "国航 上海"
        // remains. With false, one group suffices, so "国航 北京" and "东航 上海" join and "东航 广州" is
        // dropped.
        assertEquals(listOf("国航 上海"), dialog.filterList(flights, true))
        assertEquals(listOf("国航 上海", "国航 北京", "东航 上海"), dialog.filterList(flights, false))
    }

    @Test
    fun timePriceBarsScaleAndSkipEmptySlots() {
        val clicks = mutableListOf<Int>()
        val callback = object : FlightTimePriceBinder.PriceCallback {
            override fun getMaxPrice() = 300.0
            override fun getTotalPrice() = 1000.0
            override fun isRoundTrip() = false
            override fun getItemCount() = 3
            override fun getSelectedPosition() = 0
            override fun onItemClick(view: View, pos: Int, data: FilterItem) { clicks += pos }
        }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Slot 1 has a zero price, and the test expects it to be treated as a slot without
            // flights.
            adapter = MultiTypeAdapter(listOf(TimePriceFilterItem("00-06", 300.0, 0.0),
                TimePriceFilterItem("06-12", 0.0, 500.0), TimePriceFilterItem("12-18", 700.0, 0.0)))
                .apply { register(TimePriceFilterItem::class.java, FlightTimePriceBinder(callback)) }
        }
        activity.setContentView(list)
        idle()
        fun slot(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        val full = PubFun.dip2px(activity, 40f)
        // Slot 0's bar is 40 dp times 0.3, which equals 300 over the total of 1000. The empty slot
        // gets a 1 px bar.
        assertEquals(listOf((full * 0.3).toInt(), 1), (0..1).map { slot(it).findViewById<View>(R.id.flight_list_filter_price_progress).layoutParams.height })
        assertEquals("无航班", slot(1).findViewById<android.widget.TextView>(R.id.flight_list_filter_price_price).text)
        // The first slot hides its left line and the last slot hides its right line.
        assertEquals(View.GONE, slot(0).findViewById<View>(R.id.flight_list_filter_price_left_line).visibility)
        assertEquals(View.GONE, slot(2).findViewById<View>(R.id.flight_list_filter_price_right_line).visibility)
        // Clicking the empty slot is ignored, so only position 0 reaches onItemClick.
        slot(1).performClick()
        slot(0).performClick()
        assertEquals(listOf(0), clicks)
    }
}
