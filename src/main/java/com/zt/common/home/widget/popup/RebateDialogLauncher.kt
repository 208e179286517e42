/*
 * Builds a RebateDialog only when the model carries rebate entries. It hands the dialog to
 * SortDialogCenter rather than calling show, and a null or empty list does nothing.
 */
package com.zt.common.home.widget.popup

import android.content.Context

import com.zt.base.R
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.common.home.data.SmartUserRebateModel
import com.zt.common.home.widget.popup.rebate.RebateDialog

object RebateDialogLauncher {

    fun show(context: Context, data: SmartUserRebateModel, callback: BaseCenterDialog.Listener) {
        // This check also guarantees the non-null list that the !! in bindData relies on.
        if (!data.cashBackDiscountInfoList.isNullOrEmpty()) {
            RebateDialog(context, R.style.Base_Dialog)
                    .apply {
                        bindData(data)
                        setCallback(callback)
                    }
                    .also { SortDialogCenter.addDialog(it) }
        }

    }

}
