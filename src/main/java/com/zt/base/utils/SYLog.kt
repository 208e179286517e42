/*
 * Writes debug and error lines to Android's log, under a fixed tag unless one is given; a null
 * message is logged as empty text.
 */
package com.zt.base.utils

import android.util.Log

object SYLog {
    private const val TAG = "SYLog"

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message ?: "")
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun error(message: String?) {
        Log.e(TAG, message ?: "")
    }

    @JvmStatic
    fun error(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }
}
