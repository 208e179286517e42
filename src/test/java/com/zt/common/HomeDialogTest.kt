package com.zt.common

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.base.helper.ZTDurationHelper
import com.zt.base.helper.ZTSharePrefs
import com.zt.common.home.data.SmartUserRebateModel
import com.zt.common.home.widget.DisableRecyclerView
import com.zt.common.home.widget.popup.BaseCenterDialog
import com.zt.common.home.widget.popup.RebateDialogLauncher
import com.zt.common.home.widget.popup.rebate.RebateDialog
import com.zt.common.rob.comfirm.RobConfirmDialog
import com.zt.common.rob.comfirm.RobConfirmPopModel
import com.zt.common.shandw.ShandwWebActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeDialogTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun traced(key: String) = ShadowLog.getLogsForTag("ZTUBT").any { it.msg == "trace $key" }
    private fun card(name: String, type: Int) = SmartUserRebateModel.UserRebateInfo().also {
        it.discountName = name; it.favourableCondition = "满100可用"; it.price = 12.5; it.type = type
    }
    private fun rebate(vararg cards: SmartUserRebateModel.UserRebateInfo, listener: BaseCenterDialog.Listener = BaseCenterDialog.ListenerAdapter()) =
        RebateDialogLauncher.show(activity, SmartUserRebateModel().also { it.cashBackDiscountInfoList = cards.toList() }, listener)

    @After
    fun drain() {
        while (ShadowDialog.getLatestDialog()?.isShowing == true) { ShadowDialog.getLatestDialog().dismiss(); idle() }
    }

    @Test
    fun robConfirmShowsTripAndOpensButtonUrl() {
        RobConfirmDialog(activity).bindModel(null)
        assertNull(ShadowDialog.getLatestDialog())
        val model = RobConfirmPopModel().apply {
            departDate = "12月20日"; departTime = "08:00"; departStation = "北京南"; trainNo = "G1"; travelTime = "4时28分"
            arriveDate = "12月20日"; arriveTime = "12:28"; arriveStation = "上海虹桥"; confirmTitle = "确认抢票"
            confirmTxt = "已为您抢到车票"; buttonTxt = "去确认"; buttonUrl = "https://m.example.com/rob"
        }
        val dialog = RobConfirmDialog(activity).apply { bindModel(model) }
        idle()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(traced("trip_firstpage_deduction_show"))
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("12月20日", "08:00", "北京南", "G1", "4时28分", "12:28", "上海虹桥", "确认抢票", "已为您抢到车票", "去确认"),
            listOf(R.id.tvFromDate, R.id.tvFromTime, R.id.tvFromStation, R.id.tvTrainNo, R.id.tvTripTime, R.id.tvToTime,
                R.id.tvToStation, R.id.tvConfirmTitle, R.id.tvConfirmDesc, R.id.btnConfirm).map(text))
        assertTrue(dialog.findViewById<android.view.View>(R.id.base_dialog_close).isShown)
        dialog.findViewById<TextView>(R.id.btnConfirm).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ShandwWebActivity::class.java.name, started.component!!.className)
        assertEquals("https://m.example.com/rob", started.getStringExtra("load_url"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rebateDialogListsCardsTwoToARow() {
        val calls = mutableListOf<String>()
        rebate(card("火车票返现", 2), card("酒店返现", 1), listener = object : BaseCenterDialog.Listener {
            override fun onObtain(dialog: BaseCenterDialog) { calls += "obtain" }
            override fun onClose(dialog: BaseCenterDialog) { calls += "close" }
        })
        idle()
        val dialog = ShadowDialog.getLatestDialog() as RebateDialog
        assertTrue(dialog.isShowing)
        assertEquals(2, (dialog.recyclerView.layoutManager as GridLayoutManager).spanCount)
        val cards = (0..1).map { dialog.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("火车票返现", cards[0].findViewById<TextView>(R.id.tvCardTitle).text)
        assertEquals("满100可用", cards[0].findViewById<TextView>(R.id.tvCardSubtitle).text)
        assertEquals("12.5", cards[0].findViewById<TextView>(R.id.tvPrice).text)
        assertEquals(listOf(0xFFFFE1DC.toInt(), 0xFFFFF3CC.toInt()), cards.map { (it.background as GradientDrawable).color!!.defaultColor })
        val until = ZTSharePrefs.getInstance().getString("KEY_SMART_USER_REBATE_DIALOG", null)!!.toLong()
        assertTrue(until - System.currentTimeMillis() in ZTDurationHelper.ONE_DAY * 9..ZTDurationHelper.ONE_DAY * 10)
        assertTrue(traced("smart_home_newGiftpop_show"))
        dialog.ivObtain.performClick(); dialog.ivClose.performClick()
        assertEquals(listOf("obtain", "close"), calls)
    }

    @Test
    fun emptyOrNullRebateListShowsNothing() {
        rebate()
        RebateDialogLauncher.show(activity, SmartUserRebateModel(), BaseCenterDialog.ListenerAdapter())
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun queueShowsOneAtATimeInTypeOrder() {
        rebate(card("a", 1)); idle()
        val first = ShadowDialog.getLatestDialog()
        rebate(card("b", 1))
        val rob = RobConfirmDialog(activity)
        SortDialogCenter.addDialog(rob); idle()
        assertSame(first, ShadowDialog.getLatestDialog())
        first.dismiss(); idle()
        assertSame(rob, ShadowDialog.getLatestDialog())
        rob.dismiss(); idle()
        assertTrue(ShadowDialog.getLatestDialog() is RebateDialog && ShadowDialog.getLatestDialog() !== first)
    }

    @Test
    fun disableRecyclerViewPassesTouchesUntilEnabled() {
        val view = DisableRecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        assertFalse(view.onTouchEvent(down))
        view.enableTouch = true
        assertTrue(view.onTouchEvent(down))
    }
}
