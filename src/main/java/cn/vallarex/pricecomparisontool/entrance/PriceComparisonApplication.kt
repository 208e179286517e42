/*
 * Supplies the start-up task lists: a crash recorder for any process, and a main-process-only task
 * that opens AppFixActivity.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.content.Intent
import com.zt.base.fix.AppFixManager
import com.zt.base.fix.ui.AppFixActivity
import com.zt.base.initV2.ZTTaskProxy

class PriceComparisonApplication : FlavorBaseApplication() {
    override fun createAppBaseTasks(): List<ZTTaskProxy> =
        listOf(ZTTaskProxy(false) { AppFixManager.installCrashRecorder() })

    override fun createFixBaseTasks(): List<ZTTaskProxy> = listOf(ZTTaskProxy(true) {
        // The start comes from the application context rather than an activity, so Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(Intent(this, AppFixActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    })
}
