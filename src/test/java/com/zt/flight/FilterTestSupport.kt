package com.zt.flight

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The row at [position] of a filter dialog's list. */
fun Dialog.row(position: Int): View =
    findViewById<RecyclerView>(R.id.filter_list).findViewHolderForAdapterPosition(position)!!.itemView

fun Dialog.tap(position: Int) {
    row(position).performClick()
    idle()
}

/** Drags a finger across [view] from x [from] to x [to]. */
fun drag(view: View, from: Float, to: Float) = listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to)
    .forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5f, 0)) }
