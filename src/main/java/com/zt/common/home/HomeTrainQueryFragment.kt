/*
 * Shows a tab's title as large centred text filling the fragment; subclasses change only which
 * title it shows.
 */
package com.zt.common.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zt.common.R

open class HomeTrainQueryFragment : Fragment() {
    /**
     * Read in onCreateView, so an override applies to every view the fragment creates.
     */
    protected open val titleRes = R.string.home_tab_train

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(titleRes)
            textSize = 20f
            gravity = Gravity.CENTER
        }
}
