/*
 * Runs the QQ, Weibo and Douyin share activities under Robolectric. For each one it checks what is
 * reported to a shared CTShareResultListener, what is toasted and whether the activity finishes.
 * Each activity reads its share type and listener from static fields, which are set before it
 * starts. The test then feeds back the result intent the SDK would deliver and compares the
 * recorded lines.
 */
package com.zt.base.share

import android.app.Activity
import android.app.Activity.*
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.selbetix.douyinapi.DouYinEntryActivity
import com.sina.weibo.sdk.share.WbShareHandler as Wb
import com.tencent.tauth.Tencent
import com.zt.base.share.impl.DouYinShareFeature
import ctrip.business.share.CTShare.CTShareResult
import ctrip.business.share.CTShare.CTShareResultListener
import ctrip.business.share.CTShare.CTShareType
import ctrip.business.share.CTShare.CTShareType.*
import com.bytedance.sdk.open.douyin.e.a as Dy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareScreensTest {
    private val results = mutableListOf<String>()
    private val listener = object : CTShareResultListener {
        override fun onShareResultBlock(result: CTShareResult, type: CTShareType?, message: String?) {
            // Each line holds result, type and message. drop(13) and drop(11) strip the
            // CTShareResult and CTShareType prefixes, so CTShareResultSuccess becomes Success and
            // CTShareTypeQQ becomes QQ. A null type prints as null.
            results += "${result.name.drop(13)} ${type?.name?.drop(11)} $message"
        }
    }
    /**
     * A getter, so each use reads the current test application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T : Activity> start(intent: Intent) =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun qq(type: CTShareType, extras: Intent): Activity {
        // Installing the QQ package sends the activity down the SDK route.
        // withoutQqOpensQzoneJumpPage covers the case without it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = Tencent.QQ_PACKAGE })
        TencentShareActivity.shareTypeEnum = type
        TencentShareActivity.shareResultListener = listener
        return start<TencentShareActivity>(extras).get()
    }

    @Test fun qqShare() {
        val a = qq(CTShareTypeQQ, Intent().putExtra("req_type", 1))
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(10103, req.requestCode)
        // Error code 0 in the returned intent counts as success, which also toasts and finishes
        // the activity.
        shadowOf(a).receiveResult(req.intent, RESULT_OK, Intent().putExtra(Tencent.KEY_ERROR_CODE, 0))
        assertEquals(listOf("Success QQ 分享成功"), results)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test fun qzonePublishesType3ElseShares() {
        // req_type 3 publishes to QZone and req_type 1 shares to it. The two are told apart by the
        // path of the mqqapi URI.
        val pub = qq(CTShareTypeQQZone, Intent().putExtra("req_type", 3))
        val r1 = shadowOf(pub).nextStartedActivityForResult
        assertEquals(10104, r1.requestCode)
        assertEquals("mqqapi://share/publish_qzone", r1.intent.dataString)
        shadowOf(pub).receiveResult(r1.intent, RESULT_OK,
            Intent().putExtra(Tencent.KEY_ERROR_CODE, -4).putExtra(Tencent.KEY_ERROR_MSG, "无权限"))
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        val share = qq(CTShareTypeQQZone, Intent().putExtra("req_type", 1))
        val r2 = shadowOf(share).nextStartedActivityForResult
        assertEquals("mqqapi://share/to_qzone", r2.intent.dataString)
        // A cancelled result with no data reports Cancel.
        shadowOf(share).receiveResult(r2.intent, RESULT_CANCELED, null)
        assertEquals(listOf("Fail QQZone 无权限", "Cancel QQZone 分享已取消"), results)
    }

    @Test fun qqNullExtrasAndOfflineSuccessWithToastOff() {
        // An intent with no extras fails at once with a parameter error.
        qq(CTShareTypeQQ, Intent())
        // With no active network, a RESULT_OK carrying no error code is reported as a network
        // failure.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val a = qq(CTShareTypeQQ, Intent().putExtra(TencentShareActivity.KEY_RESULT_TOAST, false))
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, Intent())
        assertEquals(listOf("Fail QQ 分享参数错误", "Fail QQ 网络连接失败，请检查网络"), results)
        // KEY_RESULT_TOAST set to false suppresses the toast, and the first activity's parameter
        // error showed none either.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test fun withoutQqOpensQzoneJumpPage() {
        TencentShareActivity.shareTypeEnum = CTShareTypeQQ
        TencentShareActivity.shareResultListener = listener
        // Without the QQ package, the activity opens the QZone jump page instead, finishes and
        // reports nothing.
        val a = start<TencentShareActivity>(Intent().putExtra("req_type", 1)).get()
        assertEquals("http://qzs.qq.com/open/mobile/login/qzsjump.html", shadowOf(a).nextStartedActivity.dataString)
        assertTrue(a.isFinishing)
        assertTrue(results.isEmpty())
    }

    @Test fun weiboShare() {
        val pic = File(app.cacheDir, "p.png")
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, pic.outputStream())
        // The thumbnail is taken from ShareCenter rather than the intent, and it ends up as the
        // web page's thumb bytes.
        ShareCenter.shareModelThumb = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        WBSinaShareActivity.shareResultListener = listener
        val c = start<WBSinaShareActivity>(Intent().putExtra("weibo_share_content", "低价")
            .putExtra("weibo_share_pic_url", pic.path).putExtra("weibo_share_title", "比价")
            .putExtra("weibo_share_targeturl", "https://a.cn")
            .putExtra("weibo_share_multiuri", arrayListOf(Uri.EMPTY))
            .putExtra("weibo_share_videouri", Uri.EMPTY))
        val req = shadowOf(c.get()).nextStartedActivityForResult.intent
        assertEquals(Wb.WEIBO_PACKAGE, req.`package`)
        // Every content extra is set, so the request carries one key per kind of content plus the
        // caller package.
        assertEquals(setOf("caller_package", "text", "image", "multi_image", "video", "webpage"), req.extras!!.keySet())
        assertNotNull(req.getByteArrayExtra(Wb.KEY_IMAGE))
        assertNotNull(req.getBundleExtra(Wb.KEY_WEBPAGE)!!.getByteArray("thumb"))
        // A result can arrive through onNewIntent and through onActivityResult, and each is
        // reported. Here that gives one Success and then one Fail for error code 2.
        c.newIntent(Intent().putExtra(Wb.KEY_ERR_CODE, Wb.ERR_OK))
        shadowOf(c.get()).receiveResult(req, RESULT_OK, Intent().putExtra(Wb.KEY_ERR_CODE, 2))
        assertEquals(listOf("Success SinaWeibo 分享成功", "Fail SinaWeibo 分享失败"), results)
        assertEquals("分享失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(c.get().isFinishing)
    }

    @Test fun weiboNullExtrasAndWithoutWeibo() {
        WBSinaShareActivity.shareResultListener = listener
        // With no share extras, the activity finishes without calling the listener.
        val a = start<WBSinaShareActivity>(Intent()).get()
        assertTrue(a.isFinishing)
        assertTrue(results.isEmpty())
        // checkActivities(true) makes starting an activity that has no handler fail, as when Weibo
        // is not installed. That failure is reported as Fail.
        shadowOf(app as android.app.Application).checkActivities(true)
        assertTrue(start<WBSinaShareActivity>(Intent().putExtra("weibo_share_content", "低价")).get().isFinishing)
        assertEquals(listOf("Fail SinaWeibo 分享失败"), results)
    }

    private fun douyin(type: Int, code: Int): Activity {
        DouYinShareFeature.shareResultListener = listener
        // The entry activity reads the response type and the error code from these intent extras.
        return start<DouYinEntryActivity>(Intent().putExtra(Dy.KEY_TYPE, type).putExtra(Dy.KEY_ERROR_CODE, code)).get()
    }

    @Test fun douyinShareSuccess() {
        // Type 4 with error 0 is handled as a successful share. The listener is called and then
        // cleared.
        assertTrue(douyin(4, 0).isFinishing)
        assertEquals(listOf("Success None null"), results)
        assertNull(DouYinShareFeature.shareResultListener)
    }

    @Test fun douyinFailureAndNonShareResponse() {
        douyin(4, -2)
        assertEquals(listOf("Fail None -2"), results)
        // A type 2 response is not treated as a share result. The activity finishes with no
        // further callback, and the listener is still cleared.
        assertTrue(douyin(2, 0).isFinishing)
        assertEquals(1, results.size)
        assertNull(DouYinShareFeature.shareResultListener)
    }

    @Test fun douyinUnreadableIntent() {
        // An intent the SDK cannot read is reported by a toast, not a callback.
        start<DouYinEntryActivity>(Intent())
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast())
    }
}
