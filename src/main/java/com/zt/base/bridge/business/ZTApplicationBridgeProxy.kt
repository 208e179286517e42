/*
 * Answers a Flutter bridge call with one map of app constants: version name and code, channel,
 * client id, system and device.
 */
package com.zt.base.bridge.business

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.zt.base.bridge.proxy.MethodProxy
import com.zt.base.utils.AppUtil
import ctrip.android.service.clientinfo.ClientID

object ZTApplicationBridgeProxy {
    /** The app's constants: version name and code, channel, client id, system and device. */
    @JvmStatic
    fun getApplicationConstants(proxy: MethodProxy) {
        val context = proxy.activity.applicationContext
        // Reads this app's own package, so the lookup is not expected to fail.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        proxy.success(
            mapOf(
                "versionName" to AppUtil.getVersionName(context),
                "versionCode" to PackageInfoCompat.getLongVersionCode(packageInfo),
                "channel" to if (AppUtil.isZX()) "zhixingapp" else "tieyouapp",
                "clientId" to ClientID.getClientID(),
                "system" to "Android ${Build.VERSION.RELEASE}",
                "device" to "${Build.MANUFACTURER} ${Build.MODEL}"
            )
        )
    }
}
