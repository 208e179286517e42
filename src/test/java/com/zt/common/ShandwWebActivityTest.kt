package com.zt.common

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.zt.common.shandw.ShandwWebActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShandwWebActivityTest {
    private fun launch(): ShandwWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShandwWebActivity::class.java)
            .putExtra("load_url", "https://www.shandw.com/game")
        return Robolectric.buildActivity(ShandwWebActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }
    private val ShandwWebActivity.web get() = findViewById<WebView>(R.id.shandwWebView)
    private fun ShandwWebActivity.open(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)

    @Test
    fun loadsPageWithRefererFollowsTitleAndGoesBack() {
        val activity = launch()
        val web = shadowOf(activity.web)
        assertEquals("https://www.shandw.com/game", web.lastLoadedUrl)
        activity.open("https://www.shandw.com/pay")
        assertEquals("https://www.shandw.com/pay", web.lastLoadedUrl)
        assertEquals("http://www.shandw.com", web.lastAdditionalHttpHeaders["Referer"])
        web.webChromeClient.onReceivedTitle(activity.web, "闪电玩")
        assertEquals("闪电玩", activity.findViewById<TextView>(R.id.tvTitle).text)
        web.setCanGoBack(true)
        activity.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        web.setCanGoBack(false)
        activity.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
        launch().also { it.findViewById<android.view.View>(R.id.ivClose).performClick() }.let { assertTrue(it.isFinishing) }
    }

    @Test
    fun payLinkOpensInstalledPayApp() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = launch()
        assertTrue(activity.open("weixin://wap/pay?prepayid=1"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("weixin://wap/pay?prepayid=1", started.dataString)
    }

    @Test
    fun payLinkWithoutPayAppToasts() {
        val activity = launch()
        assertTrue(activity.open("alipays://platformapi/startapp?appId=1"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("客官，请先安装支付App哦~", ShadowToast.getTextOfLatestToast())
    }
}
