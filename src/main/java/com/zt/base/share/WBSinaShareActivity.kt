/*
 * Publishes one share to Sina Weibo through the SDK's WbShareHandler and reports the result to a
 * static listener before closing. onCreate reads the toast flag and the share fields from the
 * launching intent, registers the handler and calls shareToSina. shareToSina builds a
 * WeiboMultiMessage from whichever fields are present. The SDK returns its result through
 * onActivityResult or onNewIntent, and both pass it to doResultIntent, which calls one of the
 * three WbShareCallback methods. Each callback reports to shareResultListener with the Weibo share
 * type, optionally shows a toast and finishes.
 */
package com.zt.base.share

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.sina.weibo.sdk.utils.Utility
import com.zt.base.uc.ToastView
import com.zt.base.utils.SYLog
import ctrip.business.share.CTShare
import ctrip.business.share.R
import ctrip.business.share.util.CTUtil

class WBSinaShareActivity : Activity(), WbShareCallback {
    override fun onWbShareSuccess() {
        shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(R.string.share_sdk_success))
        if (isShowToast) {
            ToastView.showToast(getString(R.string.share_sdk_success))
        }
        this.finish()
    }

    override fun onWbShareCancel() {
        shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultCancel, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(R.string.share_sdk_cancel))
        if (isShowToast) {
            ToastView.showToast(getString(R.string.share_sdk_cancel))
        }
        this.finish()
    }

    override fun onWbShareFail() {
        // The failure text comes from this module's resources, while the success and cancel
        // strings come from the share library's.
        shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(com.zt.base.R.string.share_sdk_failure))
        if (isShowToast) {
            ToastView.showToast(getString(com.zt.base.R.string.share_sdk_failure))
        }
        this.finish()
    }

    /**
     * Created in onCreate only after the extras check passes, so it stays null when the activity
     * finishes early.
     */
    private var shareHandler: WbShareHandler? = null

    private var message: String? = null
    private var imageUrl: String? = null
    private var title: String? = null
    private var targetUrl: String? = null
    private var multiUriList: ArrayList<Uri>? = null
    private var videoUri: Uri? = null
    private var isShowToast = false

    companion object {
        /**
         * Static and set by the caller before launch; all three callbacks read it.
         */
        @JvmStatic
        var shareResultListener: CTShare.CTShareResultListener? = null

        const val KEY_TITLE = "weibo_share_title"
        const val KEY_TARGETURL = "weibo_share_targeturl"
        const val KEY_MULTIURI = "weibo_share_multiuri"
        const val KEY_VIDEOURI = "weibo_share_videouri"
    }

    /**
     * The picture and content keys have no constant.
     */
    private fun fetchExtras(extras: Bundle) {
        // An absent key leaves its field null, and shareToSina then leaves that part out of the
        // message.
        imageUrl = extras.getString("weibo_share_pic_url")
        message = extras.getString("weibo_share_content")
        title = extras.getString(KEY_TITLE)
        targetUrl = extras.getString(KEY_TARGETURL)
        // The cast is unchecked, so the extra must have been stored as a serializable ArrayList of
        // Uri.
        multiUriList = extras.getSerializable(KEY_MULTIURI) as ArrayList<Uri>?
        videoUri = extras.getParcelable<Uri>(KEY_VIDEOURI)
    }

    private fun shareToSina() {
        // Each part is added only when its field is set, so a message can combine text, an image,
        // several images, a video and a web page; with none set, an empty message is still sent.
        val hasWebpage = !CTUtil.emptyOrNull(targetUrl)
        val hasText = !CTUtil.emptyOrNull(message)
        val hasImage = !CTUtil.emptyOrNull(imageUrl)
        val hasMultiMedia = !multiUriList.isNullOrEmpty()
        val hasVideo = videoUri != null
        val weiboMultiMessage = WeiboMultiMessage()

        if (hasText) {
            val textObject = TextObject()
            textObject.text = message
            weiboMultiMessage.textObject = textObject
        }
        if (hasImage) {
            val imageObject = ImageObject()
            // createFromPath reads a local file path; if it returns null or a drawable that is not
            // a bitmap, the safe cast gives the image object a null bitmap.
            val backDrawable = BitmapDrawable.createFromPath(imageUrl)
            imageObject.setImageObject((backDrawable as? BitmapDrawable)?.bitmap)
            weiboMultiMessage.imageObject = imageObject
        }
        if (hasMultiMedia) {
            val multiImageObject = MultiImageObject()
            multiImageObject.imageList = multiUriList
            weiboMultiMessage.multiImageObject = multiImageObject
        }
        if (hasVideo) {
            val videoSourceObject = VideoSourceObject()
            videoSourceObject.videoPath = videoUri
            weiboMultiMessage.videoSourceObject = videoSourceObject
        }
        if (hasWebpage) {
            val webpageObject = WebpageObject()
            // Each share gets a fresh GUID as the page identifier.
            webpageObject.identify = Utility.generateGUID()
            webpageObject.title = title
            // The message fills both the description and the default text, so the same text
            // appears in the web card as well as in the text object.
            webpageObject.description = message
            webpageObject.thumbData = ShareCenter.getShareModelThumbBytes()
            webpageObject.actionUrl = targetUrl
            webpageObject.defaultText = message
            weiboMultiMessage.mediaObject = webpageObject
        }
        shareHandler?.shareMessage(weiboMultiMessage, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the returned data to the SDK, which answers through the three callbacks above.
        shareHandler?.doResultIntent(data, this@WBSinaShareActivity)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SYLog.d("ZTShare", "WBSinaShareActivity onCreate in")


        val extras = intent.extras

        // fetch show result toast param
        isShowToast = intent.getBooleanExtra("weibo_show_result_toast", true)

        // The toast flag is already read, but with no extras the activity finishes silently, with
        // no listener call and no toast.
        if (extras == null) {
            finish()
            return
        }

        fetchExtras(extras)

        shareHandler = WbShareHandler(this@WBSinaShareActivity)
        // The handler is registered before shareToSina sends the message through it.
        shareHandler!!.registerApp()
        shareToSina()


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the result arrives as a new intent to the running activity, it goes to the same
        // handler as in onActivityResult.
        shareHandler?.doResultIntent(intent, this@WBSinaShareActivity)
    }



}
