/*
 * Turns a calendar's day into text, building a new formatter on every call so none is shared
 * between threads.
 */
package com.zt.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {
    /** The day as yyyy-MM-dd. */
    @JvmStatic
    fun formatDate(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.time)
}
