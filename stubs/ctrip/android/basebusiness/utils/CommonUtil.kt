// Stand-in for the parent framework's UI helper (ctrip.android.basebusiness.utils).
package ctrip.android.basebusiness.utils

import android.widget.Toast
import ctrip.foundation.FoundationContextHolder

object CommonUtil {
    @JvmStatic
    fun showToast(message: String?) {
        Toast.makeText(FoundationContextHolder.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
