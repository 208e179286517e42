package com.zt.base.utils

import java.math.BigInteger
import java.security.MessageDigest

object Md5Util {
    /** The MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))
}
