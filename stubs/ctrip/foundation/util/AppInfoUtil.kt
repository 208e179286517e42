// Stand-in for the parent framework's app-info helper (ctrip.foundation.util).
package ctrip.foundation.util

import android.app.Application
import android.content.Context

object AppInfoUtil {
    @JvmStatic
    fun isMainProcess(context: Context): Boolean = context.packageName == Application.getProcessName()
}
