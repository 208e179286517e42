// Stand-in for the parent framework's device helper (ctrip.foundation.util).
package ctrip.foundation.util

import ctrip.foundation.FoundationContextHolder

object DeviceUtil {
    @JvmStatic
    fun getPixelFromDip(dip: Float): Int =
        (dip * FoundationContextHolder.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
