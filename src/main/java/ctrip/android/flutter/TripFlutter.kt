package ctrip.android.flutter

import ctrip.foundation.FoundationContextHolder
import java.io.File

object TripFlutter {
    /** The debug Flutter package folder under the app's files. */
    @JvmStatic
    fun getDebugTripFlutterFolder(): String =
        File(FoundationContextHolder.getContext().filesDir, "debug_flutter").absolutePath
}
