/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package com.zt.base.uc

import android.widget.Toast
import com.zt.base.BaseApplication

object ToastView {
    @JvmStatic
    fun showToast(message: String?) {
        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
