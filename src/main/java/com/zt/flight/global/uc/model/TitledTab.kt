/*
 * Turns a plain string into a tab item whose title is the mutable label.
 */
package com.zt.flight.global.uc.model

import com.zt.flight.common.widget.CustomTabLayout

class TitledTab(title: String) : CustomTabLayout.TabItem {
    var label: String = title

    override fun getTitle(): String {
        return label
    }
}
