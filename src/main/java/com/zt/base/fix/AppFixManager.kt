package com.zt.base.fix

import com.zt.base.helper.ZTSharePrefs

object AppFixManager {
    private const val KEY_CRASH_MARK = "app_crash_mark"

    /**
     * True while a crash mark is stored.
     */
    @JvmStatic
    fun checkNeedFix(): Boolean = ZTSharePrefs.getInstance().getString(KEY_CRASH_MARK, null) != null
}
