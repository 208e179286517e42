// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler): starts Weibo with the message for a
// result and reads Weibo's answer (by result or by a new intent) into the callback; without Weibo the share fails.
package com.sina.weibo.sdk.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.sina.weibo.sdk.api.WeiboMultiMessage

class WbShareHandler(private val activity: Activity) {
    private var callerPackage: String? = null

    /** Registers the calling app, so Weibo knows whom to answer. */
    fun registerApp() {
        callerPackage = activity.packageName
    }

    fun shareMessage(message: WeiboMultiMessage, onlyClient: Boolean) {
        val intent = Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtra(KEY_CALLER, callerPackage)
        message.textObject?.let { intent.putExtra(KEY_TEXT, it.text) }
        message.imageObject?.let { intent.putExtra(KEY_IMAGE, it.imageData) }
        message.multiImageObject?.let { intent.putParcelableArrayListExtra(KEY_MULTI_IMAGE, it.imageList) }
        message.videoSourceObject?.let { intent.putExtra(KEY_VIDEO, it.videoPath) }
        message.mediaObject?.let {
            intent.putExtra(KEY_WEBPAGE, Bundle().apply {
                putString("identify", it.identify)
                putString("title", it.title)
                putString("description", it.description)
                putByteArray("thumb", it.thumbData)
                putString("url", it.actionUrl)
                putString("default_text", it.defaultText)
            })
        }
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE)
        } catch (e: ActivityNotFoundException) {
            // Weibo isn't installed: a failed share, told to the activity that shares.
            (activity as? WbShareCallback)?.onWbShareFail()
        }
    }

    /** Weibo's answer: [KEY_ERR_CODE] is [ERR_OK], [ERR_CANCEL] (also when missing) or any other code for a failure. */
    fun doResultIntent(data: Intent?, callback: WbShareCallback) {
        when (data?.getIntExtra(KEY_ERR_CODE, ERR_CANCEL) ?: ERR_CANCEL) {
            ERR_OK -> callback.onWbShareSuccess()
            ERR_CANCEL -> callback.onWbShareCancel()
            else -> callback.onWbShareFail()
        }
    }

    companion object {
        const val WEIBO_PACKAGE = "com.sina.weibo"
        const val ACTION_SHARE = "com.sina.weibo.action.SHARE"
        const val REQUEST_SHARE = 765
        const val KEY_CALLER = "caller_package"
        const val KEY_TEXT = "text"
        const val KEY_IMAGE = "image"
        const val KEY_MULTI_IMAGE = "multi_image"
        const val KEY_VIDEO = "video"
        const val KEY_WEBPAGE = "webpage"
        const val KEY_ERR_CODE = "err_code"
        const val ERR_OK = 0
        const val ERR_CANCEL = 1
    }
}
