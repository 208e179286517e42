/*
 * Dialog listing rebate cards in a RecyclerView, with obtain and close buttons reported to a
 * Listener. createContentView looks up the views and adds spacing. BaseCenterDialog's onCreate
 * then wires the clicks, and setupData registers the card binder and attaches the adapter.
 * bindData may run before onCreate because it only fills the items list behind the adapter.
 * Showing records a ten-day duration key and logs a trace, and getSortDialogMsg identifies the
 * dialog to the sorting manager.
 */
package com.zt.common.home.widget.popup.rebate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zt.base.dialog.manager.config.AttachedSortDialog
import com.zt.base.dialog.manager.model.HomeDialogType
import com.zt.base.dialog.manager.model.SortDialogModel
import com.zt.base.helper.ZTDurationHelper
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.widget.GridSpacingItemDecoration
import com.zt.common.R
import com.zt.common.home.data.SmartUserRebateModel
import com.zt.common.home.data.SmartUserRebateModel.UserRebateInfo
import com.zt.common.home.widget.popup.BaseCenterDialog
import com.zt.common.home.widget.dialog.userrebate.binder.UserRebateCardBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class RebateDialog(context: Context, themeResId: Int) : BaseCenterDialog(context, themeResId), AttachedSortDialog {

    /**
     * This list backs the adapter directly; bindData appends and never clears, so each call adds
     * the whole list again.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private var callback: Listener? = null
    lateinit var ivObtain: ImageView
    lateinit var ivClose: ImageView
    lateinit var recyclerView: RecyclerView

    override fun setupData() {
        adapter.register(UserRebateInfo::class.java, UserRebateCardBinder())
        recyclerView.adapter = adapter
    }

    override fun bindListeners() {
        ivObtain.setOnClickListener(::onObtainClick)
        ivClose.setOnClickListener(::onCloseClick)
    }

    override fun createContentView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_smart_user_rebate, null, false)
        ivObtain = rootView.findViewById(R.id.iv_obtain)
        ivClose = rootView.findViewById(R.id.iv_close)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, AppViewUtil.dp2px(4), false))
        return rootView
    }

    fun bindData(data: SmartUserRebateModel) {
        // The !! depends on the caller having checked the list first, as RebateDialogLauncher
        // does.
        items.addAll(data.cashBackDiscountInfoList!!)
        adapter.notifyDataSetChanged()
    }

    fun setCallback(callback: Listener) {
        this.callback = callback
    }

    override fun show() {
        super.show()
        // ONE_DAY * 10 gives a ten-day span for this key.
        ZTDurationHelper.show("KEY_SMART_USER_REBATE_DIALOG", ZTDurationHelper.ONE_DAY * 10)
        ZTUBTLogUtil.logTrace("smart_home_newGiftpop_show")
    }

    private fun onObtainClick(view: View) {
        // With no callback set, clicks do nothing, and the dialog is never dismissed here; closing
        // is left to the listener.
        callback?.run {
            onObtain(this@RebateDialog)
        }
    }

    private fun onCloseClick(view: View) {
        callback?.run {
            onClose(this@RebateDialog)
        }
    }

    override fun getSortDialogMsg(): SortDialogModel {
        return SortDialogModel("HomeRoutePlanFragment", HomeDialogType.NEW_REBATE)
    }

}
