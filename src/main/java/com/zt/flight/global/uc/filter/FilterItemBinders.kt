/*
 * Provides two multitype binders for the global filter list. FilterItemBinder draws a checkable
 * row from a FilterItem, and HourItemBinder draws an hour-range row with a RangeSeekBar from an
 * HourFilterItem. Neither binder writes to the item it shows. Taps, long presses and cursor moves
 * go to the ItemSelectListener or the long-click lambda, so a row only changes when that code
 * changes the item and the list is bound again.
 */
package com.zt.flight.global.uc.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.zt.base.adapter.BaseViewHolder
import com.zt.base.widget.seekbar.RangeSeekBar
import com.zt.flight.R
import com.zt.flight.global.uc.listener.ItemSelectListener
import com.zt.flight.global.uc.model.FilterGroup.FilterItem
import com.zt.flight.global.uc.model.FilterGroup.HourFilterItem
import me.drakeet.multitype.ItemViewBinder

/** A checkable row; a tap on a selectable item toggles it, a long press goes to [onLongClick]. */
class FilterItemBinder(private val listener: ItemSelectListener, private val onLongClick: (View, FilterItem) -> Unit) :
    ItemViewBinder<FilterItem, FilterItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.view_flight_airline_filter_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: FilterItem) = holder.bind(item)

    /**
     * The three views are looked up once, when the holder is created, so binding it to another
     * item only resets their content.
     */
    inner class Holder(itemView: View) : BaseViewHolder<FilterItem>(itemView) {
        private val title: TextView = findViewById(R.id.tv_title)
        private val subTitle: TextView = findViewById(R.id.tv_sub_title)
        private val checkBox: CheckBox = findViewById(R.id.checkbox)

        override fun bind(data: FilterItem) {
            // The icon view is hidden on every bind, because this row never shows an icon.
            findViewById<View>(R.id.iv_icon).visibility = View.GONE
            title.text = data.displayText
            subTitle.text = data.secondaryText
            checkBox.isChecked = data.checked
            // The row's selected state follows the check, just as the CheckBox does.
            itemView.isSelected = data.checked
            // Listeners are set again on each bind so they capture the current item. The listener
            // receives the wanted new state (!checked) while the item itself stays unchanged here.
            // Taps on items that are not selectable do nothing.
            itemView.setOnClickListener { if (data.selectable) listener.onItemCheck(it, data, !data.checked) }
            // Returning true consumes the long press, so no click is delivered after it.
            itemView.setOnLongClickListener { onLongClick(it, data); true }
        }
    }
}

/** A row with the two-cursor hour bar. */
class HourItemBinder(private val listener: ItemSelectListener) : ItemViewBinder<HourFilterItem, HourItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.view_flight_airline_filter_time, parent, false))

    override fun onBindViewHolder(holder: Holder, item: HourFilterItem) = holder.bind(item)

    inner class Holder(itemView: View) : BaseViewHolder<HourFilterItem>(itemView) {
        private val seekBar: RangeSeekBar = findViewById(R.id.seekbar)

        override fun bind(data: HourFilterItem) {
            findViewById<TextView>(R.id.tv_title).text = data.displayText
            findViewById<TextView>(R.id.tv_sub_title).text = data.secondaryText
            seekBar.setLeftSelection(data.startHour)
            seekBar.setRightSelection(data.endHour)
            // Each cursor callback reports the whole range: the new location of the moved end
            // together with the other end as stored in the item. For example, dragging the left
            // cursor to 6 on an item whose endHour is 20 reports (6, 20).
            seekBar.setOnCursorChangeListener(object : RangeSeekBar.OnCursorChangeListener {
                override fun onLeftCursorChanged(location: Int, textMark: String?) =
                    listener.onHourRangeChanged(seekBar, data, location, data.endHour)

                override fun onRightCursorChanged(location: Int, textMark: String?) =
                    listener.onHourRangeChanged(seekBar, data, data.startHour, location)
            })
        }
    }
}
