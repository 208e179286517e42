/*
 * Common contract for the red-package dialogs: store a coupon, attach a click listener that
 * returns the dialog for chaining, and display the coupon.
 */
package com.zt.flight.inland.uc.dialog.redpackage

import android.app.Dialog
import android.content.Context
import com.zt.flight.inland.model.FlightSurpriseCoupon

abstract class BaseRedPackageDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    abstract fun setCoupon(data: FlightSurpriseCoupon)

    abstract fun setListener(listener: RedPackageClickListener): BaseRedPackageDialog

    abstract fun showCoupon()
}
