// Stand-in for the parent framework's floating debug button (ctrip.android.basebusiness.debug): an
// icon placed at its margin in the page's content frame; tapping it opens the page's tools.
package ctrip.android.basebusiness.debug

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class CtripFloatDebugView(context: Context, icon: Int) : ImageView(context) {
    interface OnOpenListener {
        fun onOpen()
    }

    private val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        setImageResource(icon)
        layoutParams = params
    }

    fun setImageBounds(width: Int, height: Int) {
        params.width = width
        params.height = height
    }

    fun setImageMargin(left: Int, top: Int) {
        params.setMargins(left, top, 0, 0)
    }

    fun setOnOpenListener(listener: OnOpenListener) {
        setOnClickListener { listener.onOpen() }
    }
}
