package com.zt.common

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.*
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.*
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.base.helper.*
import com.zt.common.R.id.*
import com.zt.common.home.data.SmartUserRebateModel
import com.zt.common.home.widget.*
import com.zt.common.home.widget.popup.*
import com.zt.common.home.widget.popup.rebate.*
import com.zt.common.rob.comfirm.*
import com.zt.common.shandw.ShandwWebActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class HomeDialogTest {
    // A plain Activity hosts every dialog. The controller is kept so that one test can destroy it.
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun latest() = ShadowDialog.getLatestDialog()
    // True when the ZTUBT log tag holds an entry whose message ends with the given event key.
    private fun traced(key: String) = ShadowLog.getLogsForTag("ZTUBT").any { it.msg.endsWith(key) }
    // Builds a rebate model with one coupon per given type, each with the same name pattern,
    // condition and price, and shows it through the launcher.
    private fun rebate(vararg types: Int, listener: BaseCenterDialog.Listener = BaseCenterDialog.ListenerAdapter()) =
        RebateDialogLauncher.show(activity, SmartUserRebateModel().also {
            it.cashBackDiscountInfoList = types.map { t -> SmartUserRebateModel.UserRebateInfo().apply {
                discountName = "券$t"; favourableCondition = "满100"; price = 12.5; type = t } }
        }, listener)
    // Opens the web page with a load_url extra and idles, so its first load has happened.
    private fun web() = Robolectric.buildActivity(ShandwWebActivity::class.java, Intent(activity, ShandwWebActivity::class.java)
        .putExtra("load_url", "https://a.cn/g")).setup().get().also { idle() }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    // Calls the WebViewClient's URL check directly. It returns true when the page handled the URL
    // itself.
    private fun ShandwWebActivity.open(url: String) = findViewById<WebView>(shandwWebView)
        .let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, url) }

    // Dismisses dialogs one at a time while any is showing, since each dismiss may bring up the
    // next queued one.
    @After fun drain() = run { idle(); while (latest()?.isShowing == true) { latest().dismiss(); idle() } }

    @Test
    fun robConfirmDialog() {
        // A null model shows nothing.
        RobConfirmDialog(activity).bindModel(null); assertNull(latest())
        val dialog = RobConfirmDialog(activity).apply { bindModel(RobConfirmPopModel().apply {
            departDate = "1"; departTime = "2"; departStation = "3"; trainNo = "4"; travelTime = "5"; arriveDate = "6"
            arriveTime = "7"; arriveStation = "8"; confirmTitle = "9"; confirmTxt = "10"; buttonTxt = "11"; buttonUrl = "https://a.cn/r"
        }) }
        idle()
        // Back and outside touches cannot cancel the dialog, so the visible close button is the
        // way out.
        assertTrue(dialog.isShowing && traced("trip_firstpage_deduction_show") && !shadowOf(dialog).isCancelable &&
            dialog.findViewById<View>(base_dialog_close).isShown)
        // Each of the eleven fields holds its own position as text, so the list of view texts
        // checks that every field lands in its view, in order.
        assertEquals((1..11).map { "$it" }, listOf(tvFromDate, tvFromTime, tvFromStation, tvTrainNo,
            tvTripTime, tvToDate, tvToTime, tvToStation, tvConfirmTitle, tvConfirmDesc, btnConfirm).map { dialog.findViewById<TextView>(it).text.toString() })
        // Confirm opens the web page with buttonUrl as load_url and dismisses the dialog.
        dialog.findViewById<View>(btnConfirm).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ShandwWebActivity::class.java.name to "https://a.cn/r", started.component!!.className to started.getStringExtra("load_url"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rebateDialog() {
        val calls = mutableListOf<String>()
        rebate(2, 1, 3, listener = object : BaseCenterDialog.Listener {
            override fun onObtain(dialog: BaseCenterDialog) { calls += "o" }
            override fun onClose(dialog: BaseCenterDialog) { calls += "c" }
        }); idle()
        val dialog = latest() as RebateDialog
        assertTrue(dialog.isShowing && traced("smart_home_newGiftpop_show"))
        // The grid has two columns. With three cards, the third card's bottom sits inside the list
        // height, so every row fits.
        assertEquals(2, (dialog.recyclerView.layoutManager as GridLayoutManager).spanCount)
        // The list width is 300 dp converted to pixels with the display density.
        assertEquals((300 * activity.resources.displayMetrics.density).toInt(), dialog.recyclerView.width)
        assertTrue(dialog.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.bottom <= dialog.recyclerView.height)
        assertEquals("立即领取", ((dialog.ivObtain.parent as ViewGroup).getChildAt(1) as TextView).text)
        val cards = (0..1).map { dialog.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("券2", "满100", "12.5"), listOf(tvCardTitle, tvCardSubtitle, tvPrice)
            .map { cards[0].findViewById<TextView>(it).text.toString() })
        // Backgrounds follow position, not type: the first card is of type 2, yet it gets card_1.
        assertEquals(listOf(com.zt.common.R.drawable.bg_smart_user_rebate_card_1, com.zt.common.R.drawable.bg_smart_user_rebate_card_2),
            cards.map { shadowOf(it.background).createdFromResId })
        // Showing the dialog stores a millisecond expiry as a string. The check accepts any value
        // more than nine days ahead.
        val until = ZTSharePrefs.getInstance().getString("KEY_SMART_USER_REBATE_DIALOG", null)!!.toLong()
        assertTrue(until > System.currentTimeMillis() + ZTDurationHelper.ONE_DAY * 9)
        // Obtain and close each reach the listener once, in click order.
        dialog.ivObtain.performClick(); dialog.ivClose.performClick()
        assertEquals(listOf("o", "c"), calls)
    }

    @Test
    fun emptyRebateListShowsNothing() {
        // With an empty coupon list, the launcher shows no dialog.
        rebate(); idle()
        assertNull(latest())
    }

    @Test
    fun queueOrderAndNextOnDismiss() {
        rebate(1); idle()
        val first = latest()
        rebate(1)
        val rob = RobConfirmDialog(activity).also { SortDialogCenter.addDialog(it) }; idle()
        assertSame(first, latest())
        first.dismiss(); idle()
        // The second rebate dialog was queued before the RobConfirmDialog, yet the rob dialog
        // shows next, so the queue does not follow plain arrival order.
        assertSame(rob, latest())
        rob.dismiss(); idle()
        assertTrue(latest() is RebateDialog && latest() !== first && latest().isShowing)
        // After the host is destroyed, a dialog for a new activity is still shown, so the dead
        // host's dialog does not block the queue.
        controller.destroy()
        val recreated = Robolectric.buildActivity(Activity::class.java).setup().get()
        SortDialogCenter.addDialog(RobConfirmDialog(recreated)); idle()
        assertTrue(latest() is RobConfirmDialog && latest().isShowing)
    }

    @Test
    fun disableRecyclerView() {
        val view = DisableRecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // Touches are refused until enableTouch is set.
        assertFalse(view.onTouchEvent(down))
        assertTrue(view.apply { enableTouch = true }.onTouchEvent(down))
    }

    @Test
    fun webGamePage() {
        val page = web()
        val view: WebView = page.findViewById(shandwWebView)
        val web = shadowOf(view)
        assertEquals("https://a.cn/g", web.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        assertTrue(page.open("https://a.cn/p"))
        // Links the page takes over are loaded again with a fixed Referer header.
        assertEquals("https://a.cn/p" to "http://www.shandw.com", web.lastLoadedUrl to web.lastAdditionalHttpHeaders["Referer"])
        web.webChromeClient.onReceivedTitle(view, "闪电玩")
        assertEquals("闪电玩", page.findViewById<TextView>(tvTitle).text)
        // Back steps through the history while the view can go back, and finishes the page once it
        // cannot.
        web.setCanGoBack(true); page.click(ivBack)
        assertTrue(web.goBackInvocations == 1 && !page.isFinishing)
        web.setCanGoBack(false); page.click(ivBack)
        assertTrue(page.isFinishing)
        // The close button finishes a fresh page outright.
        assertTrue(web().apply { click(ivClose) }.isFinishing)
    }

    @Test
    fun payLinkWithAndWithoutPayApp() {
        val page = web()
        // The pay link is consumed either way. With no pay app installed, nothing starts and a
        // toast asks for one to be installed.
        assertTrue(page.open("alipays://pay"))
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals("客官，请先安装支付App哦~", ShadowToast.getTextOfLatestToast())
        // Once this package is installed, the weixin pay link is passed as the data of a started
        // activity.
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertTrue(page.open("weixin://wap/pay?a"))
        assertEquals("weixin://wap/pay?a", shadowOf(page).nextStartedActivity.dataString)
    }
}
