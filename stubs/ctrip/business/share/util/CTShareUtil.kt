// Stand-in for the parent framework's share helper (ctrip.business.share.util): a share button shows when its app is installed.
package ctrip.business.share.util

import android.content.pm.PackageManager
import ctrip.business.share.CTShare.CTShareType
import ctrip.foundation.FoundationContextHolder

class CTShareUtil private constructor() {
    fun isShowShareBtWithShareType(type: CTShareType): Boolean {
        val pkg = when (type) {
            CTShareType.CTShareTypeQQ, CTShareType.CTShareTypeQQZone -> "com.tencent.mobileqq"
            CTShareType.CTShareTypeSinaWeibo -> "com.sina.weibo"
            else -> return false
        }
        return try {
            FoundationContextHolder.getContext().packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private val instance = CTShareUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
