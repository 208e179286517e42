/*
 * Binds a WelfareModel to one cell of the luck-gift grid. A full bind loads the icon with Glide,
 * sets the title and sets the lit state from light. A partial update that carries a Boolean
 * payload only flips the cell's selected state and skips reloading the image.
 */
package com.zt.flight.inland.uc.dialog.luckgift.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zt.base.adapter.BaseViewHolder
import com.zt.base.utils.ImageLoader
import com.zt.flight.R
import com.zt.flight.inland.model.FlightWelfareGiftResponse.WelfareModel
import me.drakeet.multitype.ItemViewBinder

/**
 * One cell of the luck-gift grid; a Boolean payload (the lamp) only switches the cell lit or not.
 */
class LuckGiftCardBinder : ItemViewBinder<WelfareModel, LuckGiftCardBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_luck_gift_lamp_card, parent, false))

    override fun onBindViewHolder(holder: Holder, item: WelfareModel) {
        holder.bind(item)
    }

    /**
     * When several payloads are queued, the last one decides. An empty list, or a last payload
     * that is not a Boolean, falls back to a full bind. For example, payloads [true, false] leave
     * the cell unlit. The payload changes only the view and not item.light, so a later full bind
     * shows light again.
     */
    override fun onBindViewHolder(holder: Holder, item: WelfareModel, payloads: List<Any>) {
        val lit = payloads.lastOrNull() as? Boolean
        if (lit == null) holder.bind(item) else holder.itemView.isSelected = lit
    }

    inner class Holder(view: View) : BaseViewHolder<WelfareModel>(view) {
        private val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        private val tvTitle = findViewById<TextView>(R.id.tv_title)

        override fun bind(data: WelfareModel) {
            ImageLoader.displayWithGlide(context, ivIcon, data.icon)
            tvTitle.text = data.title
            itemView.isSelected = data.light
        }
    }
}
