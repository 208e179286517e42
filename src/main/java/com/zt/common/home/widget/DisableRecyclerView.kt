/*
 * RecyclerView that refuses its own touch gestures until enableTouch is set to true.
 */
package com.zt.common.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class DisableRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var enableTouch = false

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // While disabled, the superclass handler is skipped entirely, so the list's own drag and
        // fling handling never runs.
        return enableTouch && super.onTouchEvent(e)
    }
}
