/*
 * A TextView that can switch its current typeface between bold and regular.
 */
package com.zt.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

open class ZTTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /** Bold for a header, regular otherwise. */
    fun setFitBold(bold: Boolean) {
        // Derives from the current typeface, so the family stays and only the style changes.
        typeface = Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
