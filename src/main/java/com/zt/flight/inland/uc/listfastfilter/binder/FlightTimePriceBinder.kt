/*
 * Draws one bar of a fare chart in a horizontal filter list, one cell per TimePriceFilterItem. The
 * binder holds no price data: each bind asks the PriceCallback for the trip type, the scale total,
 * the highest price, the selected position and the item count. The host must keep those answers
 * current and notify the adapter when they change. Taps go back through the same callback.
 */
package com.zt.flight.inland.uc.listfastfilter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zt.base.adapter.BaseViewHolder
import com.zt.base.utils.AppUtil
import com.zt.base.utils.PubFun
import com.zt.flight.R
import com.zt.flight.inland.uc.filter.data.filtermodel.FilterItem
import com.zt.flight.inland.uc.filter.data.filtermodel.TimePriceFilterItem
import me.drakeet.multitype.ItemViewBinder

class FlightTimePriceBinder(
        val callback: PriceCallback
) : ItemViewBinder<TimePriceFilterItem, FlightTimePriceBinder.Holder>() {

    /**
     * Host state read on every bind: getTotalPrice is the divisor for bar height and getMaxPrice
     * picks the highlighted cells.
     */
    interface PriceCallback {
        fun getMaxPrice(): Double
        fun getTotalPrice(): Double
        fun isRoundTrip(): Boolean
        fun getItemCount(): Int
        fun getSelectedPosition(): Int
        fun onItemClick(view: View, pos: Int, data: FilterItem)
    }

    override fun onBindViewHolder(holder: Holder, data: TimePriceFilterItem) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.layout_flight_list_filter_time_price, parent, false)
        return Holder(view)
    }

    inner class Holder(
            itemView: View
    ) : BaseViewHolder<TimePriceFilterItem>(itemView) {

        /**
         * Scale for the bar: 40dp in pixels, for example 120px at density 3.
         */
        val itemHeight = PubFun.dip2px(context, 40f)
        private val selectedColor = if (AppUtil.isZXApp()) 0xFFFF5959.toInt() else 0xFFFC6E51.toInt()
        private val highlightColor = if (AppUtil.isZXApp()) 0xFFA3D1FF.toInt() else 0xFFB3B6C8.toInt()
        private val unselectedBarColor = 0xFFFFEDE9.toInt()
        private val normalTopColor = if (AppUtil.isZXApp()) 0xFFEAF5FF.toInt() else 0xFFECEEF8.toInt()
        private val selectedTopColor = if (AppUtil.isZXApp()) 0xFF0080FF.toInt() else 0xFF3C4365.toInt()

        private val priceText = itemView.findViewById<TextView>(R.id.flight_list_filter_price_price)
        private val topView = itemView.findViewById<View>(R.id.flight_list_filter_price_top)
        private val barView = itemView.findViewById<View>(R.id.flight_list_filter_price_progress)
        private val leftLine = itemView.findViewById<View>(R.id.flight_list_filter_price_left_line)
        private val rightLine = itemView.findViewById<View>(R.id.flight_list_filter_price_right_line)

        private val barLayoutParams = barView.layoutParams

        override fun bind(data: TimePriceFilterItem) {
            // The round-trip flag decides which fare the item reports, and the click listener
            // repeats the same lookup.
            val price = data.getPrice(callback.isRoundTrip())
            val maxPrice = callback.getMaxPrice()

            // bar height is proportional to the price, at least 1px
            barLayoutParams.height = (itemHeight * (price / callback.getTotalPrice()))
                    .toInt().takeIf { it != 0 } ?: 1
            // Example: a price of 500 against a total of 1000 with itemHeight 120 gives 60px. A
            // price of 0 truncates to 0 and is raised to 1px. Assigning layoutParams again is what
            // requests the relayout.
            barView.layoutParams = barLayoutParams

            // This is an exact double comparison, so every cell whose price equals the maximum
            // gets the red text and top drawable, and ties all highlight.
            val isHighlight = price == maxPrice

            priceText.setTextColor(if (isHighlight) 0xFFFF5959.toInt() else 0xFF333333.toInt())
            topView.setBackgroundResource(if (isHighlight) R.drawable.bg_top_3_oval_red else R.drawable.bg_top_3_oval_blue)

            // Selection is matched by adapter position, so a new selection shows only after the
            // affected rows are rebound.
            if (adapterPosition == callback.getSelectedPosition()) {
                topView.isSelected = true
                barView.setBackgroundColor(if (isHighlight) selectedColor else selectedTopColor)
                // A price of exactly 0.0 shows the no-flight label instead of an amount.
                priceText.text = if (price != 0.0) PubFun.genMoneyPriceString(price, false) else "无航班"
            } else {
                topView.isSelected = false
                barView.setBackgroundColor(if (isHighlight) unselectedBarColor else normalTopColor)
                priceText.text = if (price != 0.0) PubFun.genMoneyPriceString(price, false) else "无航班"
            }

            leftLine.visibility = if (adapterPosition == 0) View.GONE else View.VISIBLE
            rightLine.visibility = if (adapterPosition == callback.getItemCount() - 1) View.GONE else View.VISIBLE

            // Price and adapterPosition are read again at tap time, and zero-priced cells ignore
            // taps.
            itemView.setOnClickListener {
                if (data.getPrice(callback.isRoundTrip()) > 0) {
                    callback.onItemClick(it, adapterPosition, data)
                }
            }
        }
    }
}
