/*
 * Handles Flutter bridge calls; each gets a MethodProxy and answers through success or failure.
 * Calls that wait on the user (dialogs, sign-in) first register in pending under their activity
 * through await, and answer through settle. So a late click or sign-in result after
 * breakJsCallback, a cancel or an earlier answer is dropped. Error codes used: -1 missing
 * parameter, -2 broken off, -3 image does not decode, -4 image not stored, -5 cancelled.
 */
package com.zt.base.bridge.business

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import bridge.standins.CRNPageService
import bridge.standins.FeedbackService
import bridge.standins.RiskControlService
import bridge.standins.ScriptRunner
import bridge.standins.SecurityTokenService
import com.zt.base.bridge.proxy.MethodProxy
import com.zt.base.utils.AppUtil
import com.zt.base.utils.BaseBusinessUtil
import com.zt.base.utils.Md5Util
import com.zt.base.utils.PubFun
import com.zt.base.utils.uri.URIUtil
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.login.manager.LoginManager
import ctrip.business.share.CTShare

/** The ZXBridge calls of a Flutter page; each answers through its proxy. */
object ZTBridgeProxy {
    /** Calls that wait for the user (dialogs, sign-in), per page, until answered or broken off. */
    private val pending = mutableMapOf<Activity, MutableList<MethodProxy>>()

    /**
     * optString gives empty text for a missing key, so absent and empty values both fail; for
     * {"url":""}, failure("-1","missing url") is sent and null makes the caller return.
     */
    private fun MethodProxy.need(key: String): String? =
        params.optString(key).takeIf { it.isNotEmpty() } ?: null.also { failure("-1", "missing $key") }

    /**
     * Must run before the dialog or sign-in starts, so an answer that comes at once still finds
     * the call registered.
     */
    private fun MethodProxy.await(): MethodProxy = also { pending.getOrPut(activity) { mutableListOf() }.add(it) }

    /** Answers a waiting call once: [respond] runs only if the call is still pending. */
    private fun MethodProxy.settle(respond: MethodProxy.() -> Unit) {
        // remove returns true only for the first answer, so a second one, or one after
        // breakJsCallback dropped the page's list, runs nothing.
        if (pending[activity]?.remove(this) == true) respond()
    }

    private fun MethodProxy.answer(data: Any?) = settle { success(data) }

    @JvmStatic
    fun breakJsCallback(proxy: MethodProxy) {
        // Fails every waiting call of the requesting page with -2 and drops its list; the break
        // call itself succeeds with null even when nothing waits.
        pending.remove(proxy.activity)?.forEach { it.failure("-2", "callback broken") }
        proxy.success(null)
    }

    @JvmStatic
    fun callScript(proxy: MethodProxy) {
        val name = proxy.need("script") ?: return
        // args is null when absent; the runner's result is answered as its toString text.
        proxy.success(ScriptRunner.run(name, proxy.params.optJSONObject("args")).toString())
    }

    /** Whether the app named by "packageName" is installed ("checkAppExist"). */
    @JvmStatic
    fun checkAppExit(proxy: MethodProxy) {
        val packageName = proxy.need("packageName") ?: return
        proxy.success(AppUtil.isPkgAvailable(proxy.activity, packageName))
    }

    @JvmStatic
    fun commonShare(proxy: MethodProxy) {
        val p = proxy.params
        // Missing fields are passed as empty text rather than failing the call.
        CTShare.doCommonShare(proxy.activity, p.optString("title"), p.optString("text"), p.optString("link"),
            p.optString("imageUrl"), object : CTShare.CTShareResultListener {
                override fun onShareResultBlock(result: CTShare.CTShareResult, type: CTShare.CTShareType?, message: String?) {
                    // Only CTShareResultSuccess succeeds; any other result fails with the result's
                    // name as the error code and the share's message.
                    if (result == CTShare.CTShareResult.CTShareResultSuccess) proxy.success(result.name)
                    else proxy.failure(result.name, message)
                }
            })
    }

    @JvmStatic
    fun getServerTime(proxy: MethodProxy) = proxy.success(PubFun.getServerTime().time)

    @JvmStatic
    fun getUserInfo(proxy: MethodProxy) = proxy.success(userInfo())

    /**
     * A signed-out user gives an empty map rather than null; userLogin reuses this for its answer.
     */
    private fun userInfo(): Map<String, String> =
        LoginManager.safeGetUserModel()?.let { mapOf("userId" to it.userId, "token" to it.token) } ?: emptyMap()

    @JvmStatic
    fun gotoAliFeedbackPage(proxy: MethodProxy) = proxy.success(FeedbackService.open(proxy.params).toString())

    /** Hands the chosen dates on to the pages that listen for "hotelSelectedDate". */
    @JvmStatic
    fun hotelSelectedDate(proxy: MethodProxy) {
        // Sends the raw params as the event message and answers at once, without waiting for
        // listeners.
        CtripEventCenter.getInstance().sendMessage("hotelSelectedDate", proxy.params)
        proxy.success(null)
    }

    /** The sign over the "fields" in their order. */
    @JvmStatic
    fun makeSign(proxy: MethodProxy) {
        val fields = proxy.params.optJSONArray("fields") ?: return proxy.failure("-1", "missing fields")
        // Values are joined in order without separators before hashing: fields ["ab", 1] sign the
        // text "ab1".
        proxy.success(Md5Util.md5((0 until fields.length()).joinToString("") { fields.optString(it) }))
    }

    @JvmStatic
    fun makeStrongToken2(proxy: MethodProxy) {
        val data = proxy.need("data") ?: return
        proxy.success(SecurityTokenService.makeToken(data))
    }

    @JvmStatic
    fun openCRNBottomSheetDialog(proxy: MethodProxy) {
        val url = proxy.need("url") ?: return
        proxy.success(CRNPageService.openBottomSheet(url).toString())
    }

    @JvmStatic
    fun riskManagement(proxy: MethodProxy) = proxy.success(RiskControlService.check(proxy.params).toString())

    @JvmStatic
    fun routeUrl(proxy: MethodProxy) {
        val url = proxy.need("url") ?: return
        // Answers null right after handing the url to URIUtil, without waiting on the opened page.
        URIUtil.openURI(proxy.activity, url)
        proxy.success(null)
    }

    /** Saves the base64 image as a PNG in the device's pictures (the media store) and answers its Uri. */
    @JvmStatic
    fun saveBase64Image(proxy: MethodProxy) {
        val data = proxy.need("base64") ?: return
        val bitmap = try {
            // substringAfter keeps the whole text when the "base64," marker is absent, so both a
            // data URL and bare base64 are accepted.
            val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
            // Bad base64 throws IllegalArgumentException; bytes that are not an image make
            // decodeByteArray return null; both end in -3.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        } ?: return proxy.failure("-3", "image does not decode")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "zx_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = proxy.activity.contentResolver
        // When the media store refuses the row, the call fails with -4 before any bytes are
        // written.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return proxy.failure("-4", "image not saved")
        // PNG is lossless, so the quality value 100 has no effect.
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        proxy.success(uri.toString())
    }

    /** A list dialog of "items"; answers the chosen index, or fails when it is cancelled. */
    @JvmStatic
    fun showSelectDialog(proxy: MethodProxy) {
        val items = proxy.params.optJSONArray("items") ?: return proxy.failure("-1", "missing items")
        // Registered before show, so a selection or a cancel can find the call.
        proxy.await()
        AlertDialog.Builder(proxy.activity)
            .setTitle(proxy.params.optString("title"))
            .setItems(Array(items.length()) { items.optString(it) }) { _, which -> proxy.answer(which) }
            .setOnCancelListener { proxy.settle { failure("-5", "cancelled") } }
            .show()
    }

    @JvmStatic
    fun showWaringDialog(proxy: MethodProxy) {
        val p = proxy.params
        proxy.await()
        // The dialog is not cancelable, so only its button answers; without buttonText the fixed
        // default label is used.
        BaseBusinessUtil.showWaringDialog(proxy.activity, p.optString("title"), p.optString("message"),
            p.optString("buttonText", "知道了"), { proxy.answer(null) }, false)
    }

    @JvmStatic
    fun telPhoneClick(proxy: MethodProxy) {
        val phone = proxy.need("phone") ?: return
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        proxy.activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        proxy.success(null)
    }

    @JvmStatic
    fun userLogin(proxy: MethodProxy) {
        proxy.await()
        // The answer is whatever userInfo reads when LoginManager runs this callback: an empty map
        // if no user model is there.
        LoginManager.login { proxy.answer(userInfo()) }
    }
}
