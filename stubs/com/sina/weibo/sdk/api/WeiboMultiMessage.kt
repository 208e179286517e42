// Stand-in for the Weibo SDK's message objects (com.sina.weibo.sdk.api): the parts of one Weibo share.
package com.sina.weibo.sdk.api

import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream

class TextObject {
    var text: String? = null
}

class ImageObject {
    var imageData: ByteArray? = null

    fun setImageObject(bitmap: Bitmap?) {
        imageData = bitmap?.let { ByteArrayOutputStream().apply { it.compress(Bitmap.CompressFormat.JPEG, 85, this) }.toByteArray() }
    }
}

class MultiImageObject {
    var imageList: ArrayList<Uri>? = null
}

class VideoSourceObject {
    var videoPath: Uri? = null
}

class WebpageObject {
    var identify: String? = null
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
    var actionUrl: String? = null
    var defaultText: String? = null
}

class WeiboMultiMessage {
    var textObject: TextObject? = null
    var imageObject: ImageObject? = null
    var multiImageObject: MultiImageObject? = null
    var videoSourceObject: VideoSourceObject? = null
    var mediaObject: WebpageObject? = null
}
