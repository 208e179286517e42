/*
 * Robolectric tests for the inland red-package dialogs and the luck-gift dialogs. Each dialog is
 * built on a plain activity, fed a coupon or a gift list, shown, and then checked through view
 * texts, visibility, transforms and listener calls. The shared listener records "open", "use" and
 * "close <canCancel>" in calls, so both the order and the cancel flag can be asserted. Animations
 * are advanced by moving the looper clock a fixed amount, so the expectations hold only if each
 * animation ends within its window.
 */
package com.zt.flight.inland.uc

import android.app.*
import android.content.DialogInterface
import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zt.flight.R
import com.zt.flight.inland.activity.FlightSingleTripListActivity
import com.zt.flight.inland.model.*
import com.zt.flight.inland.model.FlightWelfareGiftResponse.WelfareModel
import com.zt.flight.inland.uc.dialog.redpackage.*
import com.zt.flight.inland.uc.popup.luckgift.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPackageLuckGiftDialogTest {
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val listener = object : RedPackageClickListener {
        override fun onOpenClick(d: DialogInterface, v: View) { calls += "open" }
        override fun onUseClick(d: DialogInterface, v: View) { calls += "use" }
        override fun onCloseClick(d: DialogInterface, v: View, canCancel: Boolean) { calls += "close $canCancel" }
    }

    /**
     * Defaults are type 1 with showDialog 0. The type-three test passes 3/0 to block showing and
     * 4/1 to allow it. The amount 30 and validDay 7 feed the price and hint texts asserted later.
     */
    private fun coupon(type: Int = 1, show: Int = 0) = FlightSurpriseCoupon().apply {
        couponType = type; showDialog = show; couponAmount = 30; validDay = 7
        dialogText = FlightSurpriseCoupon.DialogText().apply { titleText = "题"; contentText = "甲"; expireTimeText = "乙" }
    }

    private fun Dialog.v(id: Int) = findViewById<View>(id)
    private fun Dialog.text(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }
    private fun Dialog.click(vararg ids: Int) = ids.forEach { v(it).performClick() }
    /**
     * idleFor advances the main looper clock, so delayed tasks and animations due within ms run
     * before the assertions.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The content block must have moved down 5 dp in pixels, for example 10f at density 2, within
     * 0.01.
     */
    private fun Dialog.movedFiveDp() = assertEquals(5 * act.resources.displayMetrics.density, v(R.id.cl_text_content).translationY, .01f)

    @Test
    fun festivalShowsCouponAndReportsClicks() {
        // The title, price and both hints come from the coupon. The fetch button reports open, and
        // close reports canCancel true.
        val d = FestivalRedPackageDialog(act, 0, false).setListener(listener)
        d.setCoupon(coupon()); d.show()
        assertEquals(listOf("题", "30", "甲", "乙"), d.text(R.id.tv_title, R.id.tv_price, R.id.tv_hint, R.id.tv_hint2))
        assertEquals(View.INVISIBLE, d.v(R.id.tv_hint_close).visibility)
        d.click(R.id.iv_fetch, R.id.iv_close)
        assertEquals(listOf("open", "close true"), calls)
        d.animateTextContent(); idle(1000)
        d.movedFiveDp()
    }

    @Test
    fun typeThreeShowsOnlyWhenAskedOrForcedAndGiftNeedsCoupon() {
        // A gift dialog with no coupon set stays hidden, even after showCoupon.
        RedPackageGiftDialog(act, 0, true).run { show(); showCoupon(); assertFalse(isShowing) }
        // Both dialog classes follow the same rule. Type 3 with showDialog 0 stays hidden on
        // show(), yet showCoupon still fills the price. Type 4 with showDialog 1 shows on a plain
        // show().
        for (d in listOf<BaseRedPackageDialog>(FestivalRedPackageDialog(act, 0, true), RedPackageGiftDialog(act, 0, true))) {
            d.setCoupon(coupon(3, 0)); d.show()
            assertFalse(d.isShowing)
            d.showCoupon()
            assertEquals(listOf("30"), d.text(R.id.tv_price))
            d.dismiss()
            d.setCoupon(coupon(4, 1)); d.show()
            assertTrue(d.isShowing)
        }
    }

    @Test
    fun newUserFlipsAndThenCannotCancel() {
        val d = NewUserRedPackageDialog(act, 0).setListener(listener)
        d.show()
        // The price shows only its integer part, so 12.9 appears as "12".
        d.setPrice(12.9).setHint1("甲").setHint2("乙")
        assertEquals(listOf("12", "甲", "乙"), d.text(R.id.tv_price, R.id.hint1, R.id.hint2))
        d.click(R.id.iv_open, R.id.iv_use)
        // After the flip, front is gone and backend is visible, and the rotationY of the container
        // and of the back add up to 360.
        d.flipCard(); idle(700)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(d.v(R.id.front).visibility, d.v(R.id.backend).visibility))
        assertEquals(360f, d.v(R.id.fl_content).rotationY + d.v(R.id.backend).rotationY)
        // Once flipped, close reports canCancel false and dismisses the dialog.
        d.click(R.id.iv_close)
        assertEquals(listOf("open", "use", "close false"), calls)
        assertFalse(d.isShowing)
    }

    @Test
    fun normalFillsCouponOrKeepsLayoutTexts() {
        // Without a coupon, the layout's own price text "10" stays in place.
        RedPackageNormalDialog(act, 0, true).run { show(); assertEquals(listOf("10"), text(R.id.tv_price)); dismiss() }
        val d = RedPackageNormalDialog(act, 0, true).setListener(listener)
        d.setCoupon(coupon()); d.show(); idle(1000)
        // With a coupon, the price is 30 and the two-line hint is built from validDay 7.
        assertEquals(listOf("30", "购买机票立减\n领取后7天内有效"), d.text(R.id.tv_price, R.id.tv_hint))
        d.movedFiveDp()
        d.click(R.id.iv_fetch, R.id.iv_close)
        assertEquals(listOf("use", "close true"), calls)
    }

    /**
     * Builds n gifts titled by index and flags the indices in won as winners; for example,
     * gifts(8, 6, 3) marks 3 and 6.
     */
    private fun gifts(n: Int, vararg won: Int) = MutableList(n) { i -> WelfareModel().apply { title = "礼$i"; this.won = i in won } }

    @Test
    fun lampStopsOnFirstWinnerAndReportsWinners() {
        val d = LuckGiftLampDialog(act, 0)
        var won: List<WelfareModel>? = null
        d.listener = object : LuckGiftLampDialog.OnWinnersListener {
            override fun onWinnersSelected(winners: List<WelfareModel>) { won = winners }
        }
        d.show()
        d.setData(FlightWelfareGiftResponse().apply { welfare = gifts(8, 6, 3) })
        val rv = d.findViewById<RecyclerView>(R.id.recyclerView)
        var lamp = -1
        // Records the position of the last change notified with payload true, which is where the
        // lamp highlight is taken to rest.
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(at: Int, n: Int, payload: Any?) { if (payload == true) lamp = at }
        })
        // After 3.5 s the lamp rests on index 3, the lowest-indexed winner, even though 6 was
        // passed first. The winners listener has not fired yet.
        idle(3500)
        assertEquals(3, lamp)
        // The adapter must hold at least nine positions for eight gifts, or the !! fails; the
        // selected views are expected at 3 and 7.
        assertEquals(listOf(3, 7), (0 until 9).filter { rv.findViewHolderForAdapterPosition(it)!!.itemView.isSelected })
        assertNull(won)
        // Another 500 ms lets the winners listener fire, with both winners in index order.
        idle(500)
        assertEquals(listOf("礼3", "礼6"), won!!.map { it.title })
        d.click(R.id.iv_close)
        assertTrue(shadowOf(d).hasBeenDismissed())
    }

    private fun showGifts(a: Activity, n: Int) = LuckGiftShowDialog(a, 0).apply { setWelfareList(gifts(n)); show() }

    @Test
    fun showSizesCardsAndHidesOnlyInFlightList() {
        // Over FlightSingleTripListActivity, close only hides the dialog without dismissing it.
        // Over the plain activity below, the obtain button dismisses it.
        val list = Robolectric.buildActivity(FlightSingleTripListActivity::class.java).setup().get()
        val dp = list.resources.displayMetrics.density
        val one = showGifts(list, 1)
        val logo = one.v(R.id.ivCardLogo).layoutParams
        // A single card gets a 90 by 60 dp logo.
        assertEquals(listOf((90 * dp).toInt(), (60 * dp).toInt()), listOf(logo.width, logo.height))
        one.click(R.id.iv_close)
        assertFalse(one.isShowing)
        assertFalse(shadowOf(one).hasBeenDismissed())

        val three = showGifts(act, 3)
        val row = three.findViewById<ViewGroup>(R.id.llCardContent)
        assertEquals("礼2", row.getChildAt(2).findViewById<TextView>(R.id.tvTitle).text)
        // Three cards split 207 dp equally, for example 414 px / 3 = 138 px each at density 2, and
        // each logo is 69 dp wide.
        assertEquals((207 * dp).toInt() / 3, row.getChildAt(0).layoutParams.width)
        assertEquals((69 * dp).toInt(), row.getChildAt(0).findViewById<View>(R.id.ivCardLogo).layoutParams.width)
        three.click(R.id.ivObtainBtn)
        assertTrue(shadowOf(three).hasBeenDismissed())
    }
}
