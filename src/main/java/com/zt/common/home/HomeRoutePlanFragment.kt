/*
 * The same centred title view as the train query tab, showing the route tab's text.
 */
package com.zt.common.home

import com.zt.common.R

class HomeRoutePlanFragment : HomeTrainQueryFragment() {
    override val titleRes = R.string.home_tab_route
}
