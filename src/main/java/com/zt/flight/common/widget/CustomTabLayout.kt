/*
 * Lays out tab titles as TextViews, one per TabItem, rebuilt by each setTabs. A tap selects its
 * tab and then calls onTabSelected. selectTab marks one child as selected, and that state picks
 * its text colour. The selected position is kept across rebuilds. In horizontal orientation each
 * tab gets weight 1 and width 0, so the tabs share the width equally; vertically each fills the
 * width.
 */
package com.zt.flight.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zt.base.utils.PubFun

/** A strip of tab titles (horizontal or vertical, from the layout) with one selected tab. */
class CustomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface TabItem {
        fun getTitle(): String
    }

    private var selectedPosition = 0

    /** Called with the position of a tab the user taps. */
    var onTabSelected: ((Int) -> Unit)? = null

    /**
     * The selected state takes the first colour, any other state the second.
     */
    private val textColors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(0xFF0080FF.toInt(), 0xFF333333.toInt()))

    fun setTabs(tabs: List<TabItem>?) {
        removeAllViews()
        val horizontal = orientation == HORIZONTAL
        tabs?.forEachIndexed { i, tab ->
            addView(TextView(context).apply {
                text = tab.getTitle()
                gravity = Gravity.CENTER
                setTextColor(this@CustomTabLayout.textColors)
                PubFun.dip2px(context, 10f).let { setPadding(it, it, it, it) }
                setOnClickListener { selectTab(i); onTabSelected?.invoke(i) }
            }, LayoutParams(if (horizontal) 0 else LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, if (horizontal) 1f else 0f))
        }
        // Keeps the earlier choice across rebuilds, clamped into range; with no tabs it becomes 0.
        // Example: position 4 with 3 new tabs becomes 2.
        selectTab(selectedPosition.coerceIn(0, maxOf(0, childCount - 1)))
    }

    /**
     * Called in code it does not fire onTabSelected; only a tap does.
     */
    fun selectTab(index: Int) {
        selectedPosition = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}
