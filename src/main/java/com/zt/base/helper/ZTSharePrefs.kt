/*
 * Wraps one private SharedPreferences file, zt_share_prefs, in a process-wide singleton. The put
 * methods write in the background with apply, while commitString writes before returning and
 * reports success. Callers need BaseApplication.onCreate to have run.
 */
package com.zt.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.zt.base.BaseApplication

class ZTSharePrefs private constructor() {
    /**
     * Looked up on each access; Android returns the same instance for the same file name.
     */
    private val prefs: SharedPreferences
        get() = BaseApplication.getContext().getSharedPreferences("zt_share_prefs", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    /** Like [putString], written to disk before returning. */
    fun commitString(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    companion object {
        private var instance: ZTSharePrefs? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ZTSharePrefs = instance ?: ZTSharePrefs().also { instance = it }
    }
}
