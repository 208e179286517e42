// Stand-in for the parent framework's log helper (ctrip.foundation.util): writes to logcat.
package ctrip.foundation.util

import android.util.Log
import ctrip.foundation.FoundationContextHolder

object LogUtil {
    /** Whether the extra (xlg) debug logs are on: in debuggable builds. */
    @JvmStatic
    fun xlgEnabled(): Boolean =
        FoundationContextHolder.getContext().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "")
    }
}
