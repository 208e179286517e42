/*
 * Shows a two-tab home screen. Each tab view passes its index into the tag-to-fragment-class list
 * through switchFragment. The first tab opens at start, before base permissions are requested.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.os.Bundle
import android.view.View
import cn.vallarex.PriceComparisonTool.R
import com.zt.common.home.HomeRoutePlanFragment
import com.zt.common.home.HomeTrainQueryFragment

class HomeActivity : FlavorBaseActivity() {
    /**
     * Order matters: the click handlers pass indexes 0 and 1 into this list, so reordering it
     * swaps what each tab opens.
     */
    private val tabs = listOf(
        "train" to HomeTrainQueryFragment::class.java.name,
        "route" to HomeRoutePlanFragment::class.java.name
    )

    override fun setupContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.tabTrain).setOnClickListener { switchFragment(tabs, 0) }
        findViewById<View>(R.id.tabRoute).setOnClickListener { switchFragment(tabs, 1) }
        switchFragment(tabs, 0)
        exitEnabled = true
        requestBasePermissions()
    }
}
