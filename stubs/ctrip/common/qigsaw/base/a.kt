// Stand-in for the split-install framework's pre-init (qigsaw): reads the process name and
// records that pre-init ran for it. Splits are not installed here.
package ctrip.common.qigsaw.base

import android.app.Application
import android.content.Context

object a {
    var preInitProcess: String? = null
        private set

    @JvmStatic
    fun a(context: Context): String = Application.getProcessName() ?: context.packageName

    @JvmStatic
    fun d(context: Context, processName: String) {
        preInitProcess = processName
    }
}
