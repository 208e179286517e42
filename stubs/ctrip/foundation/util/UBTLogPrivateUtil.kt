// Stand-in for the UBT logging SDK's pre-init (ctrip.foundation.util): remembers that it ran.
package ctrip.foundation.util

import android.content.Context

object UBTLogPrivateUtil {
    var preInited = false
        private set

    @JvmStatic
    fun pre_init_UBT(context: Context) {
        preInited = true
    }
}
