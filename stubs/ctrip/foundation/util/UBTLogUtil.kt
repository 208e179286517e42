// Stand-in for the UBT logging SDK (ctrip.foundation.util): writes each trace, error and metric to
// the log under the tag UBT.
package ctrip.foundation.util

import android.util.Log

object UBTLogUtil {
    private const val TAG = "UBT"

    @JvmStatic
    fun logDevTrace(name: String, userInfo: Map<String, Any>?) {
        Log.i(TAG, "trace $name $userInfo")
    }

    @JvmStatic
    fun logCustomError(type: String, message: String, code: String, backtrace: String?, userInfo: Map<String, Any>?) {
        Log.e(TAG, "error $type $message $code $backtrace $userInfo")
    }

    @JvmStatic
    fun logMetric(name: String, value: Number, userInfo: Map<String, Any>?) {
        Log.i(TAG, "metric $name $value $userInfo")
    }
}
