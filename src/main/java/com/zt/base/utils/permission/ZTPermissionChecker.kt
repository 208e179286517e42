package com.zt.base.utils.permission

import com.zt.base.helper.ZTSharePrefs
import com.zt.base.utils.DateUtil
import java.util.Calendar

object ZTPermissionChecker {
    /**
     * True on the day a base-permission refusal was stored under "request_permission".
     */
    @JvmStatic
    fun isSkipPermissionCheckForLaunch(): Boolean =
        ZTSharePrefs.getInstance().getString("request_permission", null) == DateUtil.formatDate(Calendar.getInstance())
}
