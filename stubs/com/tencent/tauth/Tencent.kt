// Stand-in for the QQ open SDK's entry (com.tencent.tauth.Tencent): starts QQ for a result and reads QQ's answer.
package com.tencent.tauth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class Tencent private constructor(private val appId: String) {
    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) = send(activity, "to_qq", REQUEST_QQ_SHARE, params, listener)

    fun shareToQzone(activity: Activity, params: Bundle, listener: IUiListener) = send(activity, "to_qzone", REQUEST_QZONE_SHARE, params, listener)

    fun publishToQzone(activity: Activity, params: Bundle, listener: IUiListener) = send(activity, "publish_qzone", REQUEST_QZONE_SHARE, params, listener)

    /** Holds no connection between shares: nothing to free. */
    fun releaseResource() {}

    private fun send(activity: Activity, action: String, requestCode: Int, params: Bundle, listener: IUiListener) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/$action")).setPackage(QQ_PACKAGE)
            .putExtras(params).putExtra(KEY_APP_ID, appId)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            listener.onError(UiError(e.message))
        }
    }

    companion object {
        const val QQ_PACKAGE = "com.tencent.mobileqq"
        const val REQUEST_QQ_SHARE = 10103
        const val REQUEST_QZONE_SHARE = 10104
        const val KEY_APP_ID = "app_id"
        /** QQ's answer: an error code (0 on success), its message, and the response text. */
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_ERROR_MSG = "error_msg"
        const val KEY_RESPONSE = "response"

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId)

        /** Hands QQ's answer to [listener]: cancelled, or the error code's success or failure. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener): Boolean {
            if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) return false
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onCancel()
                return true
            }
            val code = data.getIntExtra(KEY_ERROR_CODE, 0)
            if (code == 0) listener.onComplete(data.getStringExtra(KEY_RESPONSE))
            else listener.onError(UiError(data.getStringExtra(KEY_ERROR_MSG)))
            return true
        }
    }
}
