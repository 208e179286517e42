/*
 * Shows each UserRebateInfo as a card in a multitype list. onCreateViewHolder inflates the card
 * layout, and onBindViewHolder hands the item to the Holder. The Holder fills in the title,
 * condition and price text and picks a background from the item's type.
 */
package com.zt.common.home.widget.dialog.userrebate.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zt.base.adapter.BaseViewHolder
import com.zt.base.utils.PubFun
import com.zt.common.R
import com.zt.common.home.data.SmartUserRebateModel.UserRebateInfo

import me.drakeet.multitype.ItemViewBinder

class UserRebateCardBinder : ItemViewBinder<UserRebateInfo, UserRebateCardBinder.Holder>() {

    override fun onBindViewHolder(holder: Holder, data: UserRebateInfo) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // passed only so the layout params resolve.
        val view = inflater.inflate(R.layout.item_card_smart_user_rebate, parent, false)
        return Holder(view)
    }

    inner class Holder(view: View) : BaseViewHolder<UserRebateInfo>(view) {
        private val tvTitle = findViewById<TextView>(R.id.tvCardTitle)
        private val tvSubtitle = findViewById<TextView>(R.id.tvCardSubtitle)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)

        override fun bind(data: UserRebateInfo) {
            tvTitle.text = data.discountName
            tvSubtitle.text = data.favourableCondition
            // A null price falls back to 0.0, so the formatter always receives a number.
            tvPrice.text = PubFun.genMoneyPriceString(data.price ?: 0.0, false)

            // Only type 2 gets the first card background; any other value gets the second.
            itemView.setBackgroundResource(
                    if (data.type == 2) {
                        R.drawable.bg_smart_user_rebate_card_1
                    } else {
                        R.drawable.bg_smart_user_rebate_card_2
                    }
            )
        }
    }
}
