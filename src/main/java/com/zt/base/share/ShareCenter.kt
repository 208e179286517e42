package com.zt.base.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Holds the share in progress: its thumbnail, handed to the share screens as compressed bytes. */
object ShareCenter {
    @JvmStatic
    var shareModelThumb: Bitmap? = null

    @JvmStatic
    fun getShareModelThumbBytes(): ByteArray? = shareModelThumb?.let {
        ByteArrayOutputStream().apply { it.compress(Bitmap.CompressFormat.JPEG, 85, this) }.toByteArray()
    }
}
