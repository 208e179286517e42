/*
 * A multitype binder that inflates one row per FilterItem and copies the item's enabled, checked,
 * icon, title, sub-title and header state onto that row. Each bind installs a click handler that
 * never changes the item itself. Instead it reports the requested new checked state to the
 * ItemListener given to the binder.
 */
package com.zt.flight.inland.uc.filter.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.zt.base.adapter.BaseViewHolder
import com.zt.base.utils.ImageLoader
import com.zt.base.widget.ZTTextView
import com.zt.flight.R
import com.zt.flight.inland.uc.filter.FilterCallbacks
import com.zt.flight.inland.uc.filter.FilterData
import me.drakeet.multitype.ItemViewBinder

class ItemBinder(val listener: FilterCallbacks.ItemListener)
    : ItemViewBinder<FilterData.FilterModel.FilterItem, ItemBinder.Holder>() {

    override fun onBindViewHolder(holder: Holder, data: FilterData.FilterModel.FilterItem) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.view_flight_airline_filter_item, parent, false))
    }

    inner class Holder(itemView: View) : BaseViewHolder<FilterData.FilterModel.FilterItem>(itemView) {

        var icon: ImageView = findViewById(R.id.iv_icon)
        var title: ZTTextView = findViewById(R.id.tv_title)
        var subTitle: TextView = findViewById(R.id.tv_sub_title)
        var checkBox: CheckBox = findViewById(R.id.checkbox)
        override fun bind(data: FilterData.FilterModel.FilterItem) {
            title.isEnabled = data.isEnabled
            checkBox.isEnabled = data.isEnabled
            // The row's selected state mirrors isChecked, as the checkbox does, so both change
            // together on each bind.
            itemView.isSelected = data.isChecked
            checkBox.isChecked = data.isChecked

            if (!TextUtils.isEmpty(data.icon)) {
                ImageLoader.getInstance(context).display(icon, data.icon)
                icon.visibility = View.VISIBLE
            } else {
                // With no icon the image view is GONE, so it takes no space in the row.
                icon.visibility = View.GONE
            }
            title.text = data.title
            subTitle.text = data.subTitle
            checkBox.visibility = if (data.isHeader) View.GONE else View.VISIBLE
            // Header rows hide the checkbox and pass true to setFitBold.
            title.setFitBold(data.isHeader)

            // The listener is replaced on every bind, so a reused row reports the item that is
            // bound to it now.
            itemView.setOnClickListener {
                // 单选项已选中时不可取消
                if (data.isEnabled && !data.isHeader && (!data.isSingleChoice || !data.isChecked)) {
                    listener.onItemChecked(itemView, data, !data.isChecked)
                }
            }
        }
    }
}
