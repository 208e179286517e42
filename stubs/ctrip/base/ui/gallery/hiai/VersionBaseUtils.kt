// Stand-in for the parent framework's gallery helper (ctrip.base.ui.gallery.hiai): the application context.
package ctrip.base.ui.gallery.hiai

import android.content.Context
import ctrip.foundation.FoundationContextHolder

object VersionBaseUtils {
    @JvmStatic
    fun getApplicationContext(): Context = FoundationContextHolder.getContext().applicationContext
}
