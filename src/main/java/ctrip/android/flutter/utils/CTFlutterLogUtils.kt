/*
 * Static logging helpers that forward Flutter trace, metric and error events to UBTLogUtil. Traces
 * and metrics are also echoed to the debug log, showing "[EMPTY]" when no extra info is given.
 */
package ctrip.android.flutter.utils

import android.util.Log
import ctrip.android.basebusiness.env.Package
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil

object CTFlutterLogUtils {

    /**
     * 记录开发事件跟踪
     *
     * @param traceName  跟踪事件名
     * @param userInfo   附加信息
     */
   @JvmStatic
    fun logDevTrace(traceName: String, userInfo: Map<String,Any>?) {
        LogUtil.d("logDevTrace:$traceName", userInfo?.toString() ?: "[EMPTY]")
        UBTLogUtil.logDevTrace(traceName, userInfo)
    }

   @JvmStatic
    fun logError(errorMsg: String, backtrace: String?, userInfo: MutableMap<String, Any>?) {
        // Tags the caller's map in place with PRODUCT or TEST; a null map skips the tag and is
        // passed on as null.
        userInfo?.put("packageType", if (Package.isMCDReleasePackage()) "PRODUCT" else "TEST")
        UBTLogUtil.logCustomError("flutter-error", errorMsg, "", backtrace, userInfo)
    }

   @JvmStatic
    fun logMetric(traceName: String, value: Number, userInfo: Map<String,Any>?) {
        LogUtil.d("logMetric:$traceName, cost:$value", userInfo?.toString() ?: "[EMPTY]")
        UBTLogUtil.logMetric(traceName, value, userInfo)
    }

    fun e(tag: String?, throwable: Throwable?) {
        Log.e(tag, throwable?.message ?: "", throwable)
    }
}
