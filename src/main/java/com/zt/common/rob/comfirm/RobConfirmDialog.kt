/*
 * Shows a train ticket confirmation popup filled from a RobConfirmPopModel. The popup is queued
 * through SortDialogCenter instead of being shown directly. bindModel copies the model's fields
 * into the layout's views, wires the button, and then hands the dialog to the center. Both show
 * and the button click log a trace event.
 */
package com.zt.common.rob.comfirm

import android.content.Context
import android.view.View
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.base.dialog.manager.config.AttachedSortDialog
import com.zt.base.dialog.manager.model.HomeDialogType
import com.zt.base.dialog.manager.model.SortDialogModel
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.BaseCustomDialog
import com.zt.common.R
import kotlinx.android.synthetic.main.dialog_home_rob_confirm.*

class RobConfirmDialog(context: Context) : BaseCustomDialog(context), AttachedSortDialog {

    // Identifies this popup to the sorting center by a string key plus the ROB_CONFIRM type.
    override fun getSortDialogMsg(): SortDialogModel {
        return SortDialogModel("HomeTrainQueryFragment", HomeDialogType.ROB_CONFIRM)
    }

    override fun initView() {
        mFrame.background = null
        // The dialog is not cancelable, so back presses and outside touches do not close it. The
        // confirm button and the base dialog's bottom close button, enabled below, are the ways
        // left to leave.
        setCancelable(false)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.dialog_home_rob_confirm
    }

    override fun showBottomCloseBtn(): Boolean {
        return true
    }

    override fun show() {
        super.show()
        ZTUBTLogUtil.logTrace("trip_firstpage_deduction_show")
    }

    fun bindModel(model: RobConfirmPopModel?) {
        // With a null model, the views stay unfilled and the dialog is never registered, so
        // nothing is queued for display.
        if (null == model) {
            return
        }

        tvFromDate.text = model.departDate
        tvFromTime.text = model.departTime
        tvFromStation.text = model.departStation
        tvTrainNo.text = model.trainNo
        tvTripTime.text = model.travelTime
        tvToDate.text = model.arriveDate
        tvToTime.text = model.arriveTime
        tvToStation.text = model.arriveStation
        tvConfirmTitle.text = model.confirmTitle
        tvConfirmDesc.text = model.confirmTxt
        btnConfirm.text = model.buttonTxt

        btnConfirm.setOnClickListener {
            onButtonClick(model, it)
        }

        // Registration comes last, so the dialog is queued only after its texts and click listener
        // are in place.
        SortDialogCenter.addDialog(this)
    }

    private fun onButtonClick(
            model: RobConfirmPopModel,
            view: View?
    ) {
        // A null buttonUrl is passed to URIUtil as it is, and the dialog closes afterwards in
        // either case.
        URIUtil.openURI(context, model.buttonUrl)
        dismiss()

        ZTUBTLogUtil.logTrace("trip_firstpage_deduction_view_click")
    }
}
