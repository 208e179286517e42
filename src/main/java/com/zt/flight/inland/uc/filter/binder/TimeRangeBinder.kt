/*
 * A multitype binder for TimeRangeItem rows, each holding a title, a sub-title and a RangeSeekBar.
 * bind sets both cursors from the item's leftSelection and rightSelection. It then attaches a
 * listener that reports each cursor move to the binder's ItemListener. A move reports the new
 * location for the cursor that moved and the item's stored value for the other cursor.
 */
package com.zt.flight.inland.uc.filter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zt.base.adapter.BaseViewHolder
import com.zt.base.widget.seekbar.RangeSeekBar
import com.zt.flight.R
import com.zt.flight.inland.uc.filter.FilterCallbacks
import com.zt.flight.inland.uc.filter.FilterData
import me.drakeet.multitype.ItemViewBinder

class TimeRangeBinder(val listener: FilterCallbacks.ItemListener)
    : ItemViewBinder<FilterData.FilterModel.TimeRangeItem, TimeRangeBinder.Holder>() {

    override fun onBindViewHolder(holder: Holder, data: FilterData.FilterModel.TimeRangeItem) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.view_flight_airline_filter_time, parent, false))
    }

    inner class Holder(itemView: View) : BaseViewHolder<FilterData.FilterModel.TimeRangeItem>(itemView) {

        val title: TextView = findViewById(R.id.tv_title)
        val seekBar: RangeSeekBar = findViewById(R.id.seekbar)
        val subTitle: TextView = findViewById(R.id.tv_sub_title)

        override fun bind(data: FilterData.FilterModel.TimeRangeItem) {
            title.text = data.title
            subTitle.text = data.subTitle
            seekBar.setLeftSelection(data.leftSelection)
            seekBar.setRightSelection(data.rightSelection)
            // A new listener is attached on every bind, capturing this holder and the item bound
            // now.
            seekBar.setOnCursorChangeListener(CursorChangeListener(this@TimeRangeBinder, this, data))
        }

    }

    /**
     * This is a nested class rather than an inner one, so it carries the binder explicitly to
     * reach its listener.
     */
    class CursorChangeListener(private val binder: TimeRangeBinder, private val holder: Holder, private val data: FilterData.FilterModel.TimeRangeItem) : RangeSeekBar.OnCursorChangeListener {

        override fun onLeftCursorChanged(location: Int, textMark: String?) {
            // The right value is read from the stored item, not from the seek bar. With left 2 and
            // right 8 stored, dragging the left cursor to 4 reports (4, 8).
            binder.listener.onTimeRangeChanged(holder.seekBar, data, location, data.rightSelection)
        }

        override fun onRightCursorChanged(location: Int, textMark: String?) {
            // This mirrors the left case. With left 2 and right 8 stored, dragging the right
            // cursor to 6 reports (2, 6).
            binder.listener.onTimeRangeChanged(holder.seekBar, data, data.leftSelection, location)
        }

    }
}
