package com.zt.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.zt.base.BaseApplication
import com.zt.base.helper.ZTSharePrefs
import java.util.UUID

object AppUtil {
    /** The flavour of this build: the 智行 (ZX) app when the package is one of its ids. */
    @JvmStatic
    fun isZX(): Boolean = BaseApplication.getContext().packageName.contains("zhixing")

    @JvmStatic
    fun isZXApp(): Boolean = isZX()

    /** A device id made once and kept. */
    @JvmStatic
    @Synchronized
    fun getUUID(context: Context): String {
        val prefs = ZTSharePrefs.getInstance()
        return prefs.getString("device_uuid", null)
            ?: UUID.randomUUID().toString().also { prefs.putString("device_uuid", it) }
    }

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** A short device and system description, such as "Google Pixel;Android 15". */
    @JvmStatic
    fun getMediaClientDesc(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL};Android ${Build.VERSION.RELEASE}"

    @JvmStatic
    fun isPkgAvailable(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
