package com.zt.base.helper

/** Records that something under a key was shown, and until when the show counts. */
object ZTDurationHelper {
    const val ONE_DAY = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun show(key: String, duration: Long) {
        ZTSharePrefs.getInstance().putString(key, (System.currentTimeMillis() + duration).toString())
    }
}
