/*
 * Base home activity that holds back startup until the user protocol is agreed, builds its content
 * through a subclass hook, and switches tab fragments inside one container. onCreate finishes a
 * duplicate launcher copy of the activity; otherwise it runs initHome at once or waits for the
 * protocol dialog. On agreement the dialog path runs the application's fix tasks or init tasks
 * first. currentIndex and currentFragment are the shared state of switchFragment: one tab fragment
 * is shown and resumed, and the others are hidden and capped at STARTED. currentFragment also
 * receives successful activity results and is cleared in onDestroy.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import cn.vallarex.PriceComparisonTool.R
import com.ctrip.ubt.mobile.UBTMobileAgent
import com.umeng.message.PushAgent
import com.zt.base.ZTBaseActivity
import com.zt.base.fix.AppFixManager
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.protocol.UserProtocolManager
import com.zt.base.tripad.TripAdManager
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.DateUtil
import com.zt.base.utils.DoubleClickExitHelper
import com.zt.base.utils.ExecutorTool
import com.zt.base.utils.PubFun
import com.zt.base.utils.StatusBarUtil
import com.zt.base.utils.permission.PermissionResultListener
import com.zt.base.utils.permission.ZTPermission
import com.zt.base.utils.permission.ZTPermissionChecker
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.common.MainApplication
import ctrip.foundation.util.FileUtil
import java.util.Calendar

abstract class FlavorBaseActivity : ZTBaseActivity() {
    protected var exitEnabled = false
    protected var permissionRequested = false
    protected var currentFragment: Fragment? = null
    private var currentIndex = -1
    private var doubleClickExitHelper: DoubleClickExitHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // When the activity is not its task's root but was started by a launcher MAIN intent,
            // it finishes at once, so a second home screen is not stacked on the existing task.
            if (!isTaskRoot) {
                val intent = intent
                if (intent != null) {
                    val action = intent.action
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                        finish()
                        return
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Without agreement, initHome moves into the dialog callback, and returning here keeps
        // content from being set up before the user answers.
        if (!UserProtocolManager.isAgreed()) {
            UserProtocolManager.showUserProtocolDialog(this) { agreed: Boolean ->
                onProtocolResult(
                    this,
                    savedInstanceState,
                    agreed
                )
            }
            return
        }
        initHome(savedInstanceState)
    }

    private fun onProtocolResult(
        activity: FlavorBaseActivity,
        savedInstanceState: Bundle?,
        result: Boolean
    ) {
        // A refusal does nothing, so the activity stays without content.
        if (result) {
            FileUtil.breakPrivacyRestrictedMode()
            // When a fix is needed, only the application's fix task chain runs and initHome is
            // skipped.
            if (AppFixManager.checkNeedFix()) {
                val application = MainApplication.getInstance()
                if (application is FlavorBaseApplication) {
                    application.doFixBaseTask()
                }
                return
            }
            // Starting the push agent is handed to ExecutorTool, so the calling thread does not
            // run it.
            ExecutorTool.execute { startPushAgent(activity) }
            activity.actionLogPage()
            MainApplication.getInstance().doInitTask()
            initHome(savedInstanceState)
        }
    }

    private fun startPushAgent(activity: FlavorBaseActivity) {
        PushAgent.getInstance(activity).onAppStart()
    }

    /**
     * 处理fragment切换逻辑
     */
    fun switchFragment(infos: List<Pair<String, String>>, index: Int) {
        // An empty list or an index outside 0 until infos.size is ignored, and currentIndex stays
        // unchanged.
        if (PubFun.isEmpty(infos) || index < 0 || index >= infos.size) {
            return
        }
        val info = infos[index]
        val tag = info.first
        val fragmentName = info.second
        // Selecting the index that is already current does nothing, so the shown fragment is not
        // hidden and shown again.
        if (index != currentIndex) {
            currentIndex = index

            val transaction = supportFragmentManager.beginTransaction()

            // Normally only the current fragment is hidden. Before any switch, every fragment
            // found under the tags in infos is hidden, such as fragments the fragment manager
            // restored, so none of them stays visible.
            currentFragment?.let {
                transaction.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED)
            } ?: run {
                for (tabInfo in infos) {
                    supportFragmentManager.findFragmentByTag(tabInfo.first)?.let { tabFragment ->
                        transaction.hide(tabFragment).setMaxLifecycle(tabFragment, Lifecycle.State.STARTED)
                    }
                }
            }


            // An existing fragment with this tag is reused. If none exists and none can be
            // created, the method returns without committing and the earlier fragment stays shown.
            val fragment =
                supportFragmentManager.findFragmentByTag(tag) ?: createFragment(fragmentName) ?: return

            if (!fragment.isAdded) {
                transaction.add(R.id.main_container, fragment, tag)
                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                    .commitAllowingStateLoss()
            } else {
                transaction.show(fragment)
                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                    .commitAllowingStateLoss()
            }
            // Running the commit at once means currentFragment, set below, matches what is on
            // screen when this method returns. A failure is only printed.
            try {
                supportFragmentManager.executePendingTransactions()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            currentFragment = fragment
        }
    }

    override fun initStatusBar() {
        setStatusBarForImageView(0, null)
    }

    /**
     * 设置状态栏模式
     */
    protected fun applyStatusBarMode(statusBarMode: Int) {
        StatusBarUtil.unTransparentNavigation(this)
        // Modes 1, 2 and 3 select the light variant; any other value, 0 included, selects the dark
        // one.
        when (statusBarMode) {
            1, 2, 3 -> {
                StatusBarUtil.setLightModeForImageView(this)
            }

            else -> {
                StatusBarUtil.setDarkModeForImageView(this)
            }
        }
    }

    /**
     * Builds the fragment by reflection through its no-argument constructor. A class that is not a
     * Fragment yields null through as?, and a missing class or a failing constructor is printed
     * and also yields null. A fragment that is created gets this activity's intent extras as its
     * arguments.
     */
    fun createFragment(path: String?): Fragment? {
        if (path == null) {
            return null
        }
        return try {
            val fragment = Class.forName(path).newInstance() as? Fragment
            if (fragment != null && intent.extras != null) {
                fragment.arguments = intent.extras
            }
            fragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    protected fun addFragment(info: Pair<String, String>, holderId: Int) {
        // The holder is made visible before creation, so it stays visible even if createFragment
        // returns null.
        AppViewUtil.setVisibility(this, holderId, View.VISIBLE)
        val fragment = createFragment(info.second) ?: return
        supportFragmentManager.beginTransaction().add(holderId, fragment, info.first)
            .addToBackStack(null)
            .commitAllowingStateLoss()
        TripAdManager.setCanShowSplashAdMark(false)
    }

    /**
     * Lookup is by tag, and any failure is swallowed. The holder is hidden in every case.
     */
    protected fun removeFragment(info: Pair<String, String>, holderId: Int) {
        try {
            val fragment = supportFragmentManager.findFragmentByTag(info.first)
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment)
                    .commitAllowingStateLoss()
            }
        } catch (ignored: Exception) {
        }
        AppViewUtil.setVisibility(this, holderId, View.GONE)
    }

    protected fun requestBasePermissions() {
        // permissionRequested limits the request to once per activity instance. It is set only
        // after the skip check, so a skipped call can still request on a later call.
        if (permissionRequested) {
            return
        }
        if (ZTPermissionChecker.isSkipPermissionCheckForLaunch()) {
            return
        }
        permissionRequested = true
        val permissions = ZTPermission.BASE_PERMISSIONS
        val hasAll = ZTPermission.checkHasPermission(*permissions)
        // The dialog is requested only when at least one base permission is missing.
        if (!hasAll) {
            ZTPermission.get(this).requestPermission(permissions, RequestPermissionListener())
        }
    }

    override fun onDestroy() {
        UBTMobileAgent.getInstance().appTerminated()
        CtripEventBus.unregister(this)
        CtripEventCenter.getInstance().unregisterAll(this)
        currentFragment = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results reach the current tab fragment, and fragments added through
        // addFragment do not receive them.
        if (resultCode == RESULT_OK) {
            currentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * setupContent runs first, then the back key helper is created, and the application is flagged
     * as having a home screen.
     */
    open fun initHome(savedInstanceState: Bundle?) {
        setupContent(savedInstanceState)
        doubleClickExitHelper = DoubleClickExitHelper(this)
        MainApplication.getInstance().isHomeCreated = true
        StatusBarUtil.transparentStatus2(this)
    }

    abstract fun setupContent(savedInstanceState: Bundle?)

    override fun onKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        // Until a subclass sets exitEnabled, every key gets true here and DoubleClickExitHelper is
        // never called. Afterwards only KEYCODE_BACK is passed to it.
        return if (!exitEnabled) {
            true
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && doubleClickExitHelper != null) {
                doubleClickExitHelper!!.onKeyDown(keyCode, event)
            } else true
        }
    }

    /**
     * 描述：权限请求结果监听器，拒绝时记录当天日期
     */
    class RequestPermissionListener : PermissionResultListener {
        override fun onGranted() {
            // empty
        }

        /**
         * A refusal stores today's formatted date under the "request_permission" preference key.
         */
        override fun onRefused() {
            val today = DateUtil.formatDate(Calendar.getInstance())
            ZTSharePrefs.getInstance().putString("request_permission", today)
        }
    }


}
