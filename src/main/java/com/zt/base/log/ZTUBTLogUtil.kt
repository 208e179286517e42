/*
 * Writes trace keys to logcat under the ZTUBT tag.
 */
package com.zt.base.log

import android.util.Log

object ZTUBTLogUtil {
    @JvmStatic
    fun logTrace(key: String) {
        Log.d("ZTUBT", "trace $key")
    }
}
