// Stand-in for the parent framework's share module (ctrip.business.share): share results, targets and the result listener.
package ctrip.business.share

import android.app.Activity
import android.content.Intent

class CTShare {
    enum class CTShareResult { CTShareResultSuccess, CTShareResultCancel, CTShareResultFail }

    enum class CTShareType { CTShareTypeNone, CTShareTypeQQ, CTShareTypeQQZone, CTShareTypeSinaWeibo }

    interface CTShareResultListener {
        fun onShareResultBlock(result: CTShareResult, type: CTShareType?, message: String?)
    }

    companion object {
        /**
         * The common share: offers the title, text, link and image link to the apps that take a shared
         * text (the system chooser); success once it is offered, failure when no app takes it.
         */
        @JvmStatic
        fun doCommonShare(activity: Activity, title: String?, text: String?, link: String?, imageUrl: String?,
                          listener: CTShareResultListener) {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, listOf(text, link, imageUrl).filterNot { it.isNullOrEmpty() }.joinToString("\n"))
            if (send.resolveActivity(activity.packageManager) == null) {
                listener.onShareResultBlock(CTShareResult.CTShareResultFail, CTShareType.CTShareTypeNone, "no app")
            } else {
                activity.startActivity(Intent.createChooser(send, title))
                listener.onShareResultBlock(CTShareResult.CTShareResultSuccess, CTShareType.CTShareTypeNone, null)
            }
        }
    }
}
