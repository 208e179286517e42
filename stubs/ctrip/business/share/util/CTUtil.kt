// Stand-in for the parent framework's share utilities (ctrip.business.share.util): network state and empty strings.
package ctrip.business.share.util

import android.content.Context
import android.net.ConnectivityManager

object CTUtil {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun checkNetworkState(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun emptyOrNull(s: String?): Boolean = s.isNullOrEmpty()
}
