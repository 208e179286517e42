/*
 * Runs one QQ or Qzone share through the Tencent SDK, reports the outcome to a static listener and
 * then closes. Before launch, the caller sets the companion's shareTypeEnum and
 * shareResultListener and passes the share bundle as intent extras. onCreate reads these, checks
 * whether QQ sharing is available, and sends the bundle to qqShare or qzoneShare. The SDK answers
 * through qqShareListener, either directly or through onActivityResult. Each of its three
 * callbacks reports to the listener, shows an optional toast and finishes.
 */
package com.zt.base.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zt.base.R
import com.zt.base.uc.ToastView
import ctrip.business.share.CTShare
import ctrip.business.share.qqapi.TencentAuth
import ctrip.business.share.util.CTShareUtil
import ctrip.business.share.util.CTUtil
import ctrip.foundation.util.LogUtil

class TencentShareActivity : Activity() {

    /**
     * Created in onCreate and released in onDestroy, so it is null before onCreate runs.
     */
    private var mTencent: Tencent? = null
    private var isShowToast = false

    /**
     * Both share paths and onActivityResult use this one listener, so every SDK outcome passes
     * through these three callbacks and each ends the activity.
     */
    var qqShareListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultCancel, shareTypeEnum, getString(R.string.share_sdk_cancel))
            if (isShowToast) {
                ToastView.showToast(getString(R.string.share_sdk_cancel))
            }

            finish()
        }

        // A completed share counts as success only if the device is online when the callback runs;
        // otherwise it is reported as a connection failure.
        override fun onComplete(response: Any?) {
            if (CTUtil.checkNetworkState(this@TencentShareActivity)) {
                shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess, shareTypeEnum, getString(R.string.share_sdk_success))
                if (isShowToast) {
                    ToastView.showToast(getString(R.string.share_sdk_success))
                }
            } else {
                shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_connect_fail))
                if (isShowToast) {
                    ToastView.showToast(getString(R.string.share_sdk_connect_fail))
                }

            }

            finish()

        }

        override fun onError(e: UiError) {
            // The listener gets the SDK's own error message, while the toast shows the generic
            // failure string.
            shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, e.errorMessage)
            if (isShowToast) {
                ToastView.showToast(getString(R.string.share_sdk_failure))
            }

            finish()

        }
    }


    /**
     * A missing bundle is reported as a parameter error and ends the activity without calling the
     * SDK.
     */
    private fun qqShare(bundle: Bundle?) {
        if (bundle == null) {
            shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_param_error))
            finish()
            return
        }
        mTencent?.shareToQQ(this, bundle, qqShareListener)
    }

    private fun qzoneShare(bundle: Bundle?) {
        LogUtil.d("TencentShareActivity ", "qzoneShare")


        if (bundle == null) {
            shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, getString(R.string.share_sdk_param_error))
            finish()
            return
        }
        // getInt returns 0 when the key is absent, so such a bundle takes the share branch.
        val shareType = bundle.getInt("req_type")
        // request types 3 and 4 are published to Qzone, all others are shared
        when {
            shareType == 3 || shareType == 4 -> mTencent?.publishToQzone(this, bundle, qqShareListener)
            else -> mTencent?.shareToQzone(this, bundle, qqShareListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10103 / 10104: QQ and Qzone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
        }
        // Finishes for any request code, so a result that the SDK does not handle still closes
        // this activity.
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("ZTShare", "onCreate: $this")

        mTencent = Tencent.createInstance(TencentAuth.QQ_APP_ID, this)

        intent.run {
            val extras = getExtras()
            // Toasts are on unless the caller passes false.
            isShowToast = this.getBooleanExtra(KEY_RESULT_TOAST, true)
            // When QQ sharing is not available, no share starts: a web page opens in a viewer, the
            // activity finishes, and the listener is never called.
            if (!CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeQQ)) {
                val url = Uri.parse("http://qzs.qq.com/open/mobile/login/qzsjump.html")
                val intent = Intent(Intent.ACTION_VIEW, url)
                startActivity(intent)
                finish()
            } else {
                // shareTypeEnum comes from the static companion, and a value that is neither QQ
                // nor Qzone leaves the activity open with no share started.
                if (shareTypeEnum == CTShare.CTShareType.CTShareTypeQQ) {
                    qqShare(extras)
                } else if (shareTypeEnum == CTShare.CTShareType.CTShareTypeQQZone) {
                    qzoneShare(extras)
                }
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the SDK instance that onCreate created.
        mTencent?.releaseResource()

    }

    override fun onResume() {
        super.onResume()
    }


    companion object {

        const val KEY_RESULT_TOAST = "tencent_result_toast"

        /**
         * Static, so callers set it before starting the activity and every callback reads it from
         * here.
         */
        @JvmStatic
        var shareResultListener: CTShare.CTShareResultListener? = null

        @JvmStatic
        var shareTypeEnum: CTShare.CTShareType? = null


    }

}
