/*
 * Runs a draw on a 3x3 grid of welfare cards: a light travels the eight outer cells and stops on
 * the first won card. setData fills the grid and starts a ValueAnimator, whose update listener
 * moves the light by notifying single items. When the animation ends, each card's light flag is
 * copied from won. 500ms later, WinnerResultRunnable passes the won cards to listener.
 */
package com.zt.flight.inland.uc.popup.luckgift

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zt.flight.R
import com.zt.flight.inland.model.FlightWelfareGiftResponse
import com.zt.flight.inland.uc.dialog.luckgift.binder.LuckGiftCardBinder
import com.zt.flight.inland.uc.popup.BaseDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class LuckGiftLampDialog(
        context: Context,
        themeResId: Int
) : BaseDialog(context, themeResId) {
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var closeIcon: ImageView
    private var animator: ValueAnimator? = null
    /**
     * Three columns, so nine items form the grid, with index 4 in the centre, off the light's
     * path.
     */
    private val layoutManager = GridLayoutManager(context, 3)
    private val items = Items()
    private val adapter = MultiTypeAdapter().also {
        it.items = items
        it.register(FlightWelfareGiftResponse.WelfareModel::class.java, LuckGiftCardBinder())
    }
    
    interface OnWinnersListener {
        fun onWinnersSelected(winners: List<FlightWelfareGiftResponse.WelfareModel>)
    }

    var listener: OnWinnersListener? = null

    override fun createRootView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_activity_luck_gift_lamp, null, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = this@LuckGiftLampDialog.layoutManager
            adapter = this@LuckGiftLampDialog.adapter
            itemAnimator = DefaultItemAnimator()
        }
        closeIcon = view.findViewById<ImageView>(R.id.iv_close)
        return view
    }
    
    override fun initViews() {
        closeIcon.setOnClickListener {
            dismiss()
        }
    }

    // grid positions of the outer ring, clockwise
    val lightOrder = intArrayOf(0, 1, 2, 5, 8, 7, 6, 3)

    /**
     * Inserts a placeholder card at index 4, the centre cell, into the response's own welfare
     * list; with eight entries, these fill the ring around it.
     */
    fun setData(data: FlightWelfareGiftResponse) {
        val welfareList = data.welfare
        val emptyModel = FlightWelfareGiftResponse.WelfareModel().apply {
            this.icon = "https://images.example/list/pop/list_btn@3x.png"
        }
        welfareList.add(4, emptyModel)
        items.clear()
        items.addAll(welfareList)
        adapter.notifyDataSetChanged()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        super.onDetachedFromWindow()
    }

    fun startAnimation() {
        var lastLightIndex = 0
        // The first won cell's slot on the ring (its grid index mapped through lightOrder).
        val winnerIndex = lightOrder.indexOf(items.indexOfFirst { (it as FlightWelfareGiftResponse.WelfareModel).won })
        // Two laps of eight plus winnerIndex: ring slot 3 gives 19, run over 3 s after a 400 ms
        // delay. With no won item the index is -1, giving 15.
        val animEnd = (8 * 2) + winnerIndex
        this.animator = ValueAnimator.ofFloat(0f, animEnd.toFloat()).apply {
            startDelay = 400
            duration = 3000
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                // Ring slot from the animated value. For example, 19.0 gives slot 3, which is grid
                // cell 5. Because animEnd is two laps plus the winner's slot, the last slot
                // reached is the winner's.
                val currentLightIndex = value.toInt() % 8

                // The previous cell is switched off before the current one is lit, with the
                // boolean sent to the card binder as a partial-update payload. On the first frame
                // both indices are 0, so cell 0 goes off and then on.
                adapter.notifyItemChanged(lightOrder[lastLightIndex], false)
                adapter.notifyItemChanged(lightOrder[currentLightIndex], true)

                lastLightIndex = currentLightIndex
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Clears the moving light, then keeps every won card lit through its light
                    // flag and a full refresh.
                    adapter.notifyItemChanged(lightOrder[lastLightIndex], false)
                    items.forEach {
                        val welfareModel = it as FlightWelfareGiftResponse.WelfareModel
                        welfareModel.light = welfareModel.won
                    }
                    adapter.notifyDataSetChanged()
                    // The delay keeps the final lit state on screen for 500ms before winners are
                    // reported.
                    recyclerView.postDelayed(WinnerResultRunnable(this@LuckGiftLampDialog), 500)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
        animator?.start()
    }
    
    /**
     * Reads items after the final refresh, so winners arrive in grid order; nothing is reported if
     * no listener is set.
     */
    private class WinnerResultRunnable(private val dialog: LuckGiftLampDialog) : Runnable {
        override fun run() {
            dialog.listener?.run {
                val winners = mutableListOf<FlightWelfareGiftResponse.WelfareModel>()
                dialog.items.forEach {
                    val model = it as FlightWelfareGiftResponse.WelfareModel
                    if (model.won) {
                        winners.add(model)
                    }
                }
                onWinnersSelected(winners)
            }
        }
    }

}
