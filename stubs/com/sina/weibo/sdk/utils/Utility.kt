// Stand-in for the Weibo SDK's helpers (com.sina.weibo.sdk.utils.Utility).
package com.sina.weibo.sdk.utils

import java.util.UUID

object Utility {
    @JvmStatic
    fun generateGUID(): String = UUID.randomUUID().toString()
}
