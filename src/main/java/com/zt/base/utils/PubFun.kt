package com.zt.base.utils

import android.content.Context
import java.math.BigDecimal
import java.util.Date

object PubFun {
    /** Server clock minus local clock, from the last answer that carried the server's time. */
    @Volatile
    private var serverTimeOffset = 0L

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun setServerTime(serverMillis: Long) {
        serverTimeOffset = serverMillis - System.currentTimeMillis()
    }

    /** The local clock corrected by the last known server offset. */
    @JvmStatic
    fun getServerTime(): Date = Date(System.currentTimeMillis() + serverTimeOffset)

    /** A price without trailing zeros, such as 12, 12.5; [withSymbol] puts ¥ before it. */
    @JvmStatic
    fun genMoneyPriceString(price: Double, withSymbol: Boolean): String {
        val text = BigDecimal.valueOf(price).stripTrailingZeros().toPlainString()
        return if (withSymbol) "¥$text" else text
    }

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
