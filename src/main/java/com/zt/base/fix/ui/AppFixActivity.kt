/*
 * Shows a one-tap crash repair screen. onCreate lays out the view, sets a white light-mode status
 * bar and then calls initView. initView sends a log report through pushLuaLog and wires two
 * buttons: one ends the process, the other shows a loading dialog and runs
 * AppFixManager.doFixWork. Whatever the repair result, onFixFinish clears the crash mark, closes
 * the dialog and shows a warning whose button ends the process.
 */
package com.zt.base.fix.ui

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.zt.base.BaseApplication
import com.zt.base.R
import com.zt.base.core.api.ApiCallback
import com.zt.base.core.api.ZTRequest
import com.zt.base.fix.AppFixManager
import com.zt.base.model.ZTEmptyResponse
import com.zt.base.utils.AppUtil
import com.zt.base.utils.BaseBusinessUtil
import com.zt.base.utils.Md5Util
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import com.zt.base.utils.StatusBarUtil
import com.zt.base.widget.ZTTextView

import ctrip.android.service.clientinfo.ClientID

import kotlin.system.exitProcess

class AppFixActivity : FragmentActivity() {
    /**
     * 闪退修复完成
     */
    private fun onFixFinish() {
        // The crash mark is cleared before the dialog appears, so it is already gone by the time
        // the user taps the button and the process exits.
        AppFixManager.clearCrashMark()
        BaseBusinessUtil.dissmissDialog(this@AppFixActivity)
        BaseBusinessUtil.showWaringDialog(
            this@AppFixActivity, "操作完成",
            "一键修复操作已完成，请重新打开应用。若仍有问题，建议您重新安装应用。",
            "知道了", { exitProcess(0) }, false)
    }

    /**
     * Sends one action log entry, signed with an MD5 over the request time, channel, action name
     * and device id joined in that order, plus a fixed suffix.
     */
    private fun pushLuaLog(actionName: String, actionCmd: String, message: String, level: String, luaVersion: String, lastBody: String, code: String) {
        val channel = if (AppUtil.isZX()) "zhixingapp" else "tieyouapp"
        // Server time in milliseconds divided by 1000 gives whole seconds, so 1700000000123
        // becomes "1700000000"; the same string is both signed and sent as reqTime.
        val currentTime = (PubFun.getServerTime().getTime() / 1000L).toString()
        val deviceId = AppUtil.getUUID(BaseApplication.getContext())
        val sign = "%s%s%s%sYOUR_SIGN_SALT".format(currentTime, channel, actionName, deviceId)
        val signMd5 = Md5Util.md5(sign)
        // The response carries no data, and success and failure are only logged, so nothing on
        // this screen waits on this call.
        ZTRequest.build("14156", "InsertActionLogV1", ZTEmptyResponse::class.java)
            .addParam("channel", channel)
            .addParam("actionName", actionName)
            .addParam("actionCmd", actionCmd)
            .addParam("message", message)
            .addParam("level", level)
            .addParam("code", code)
            .addParam("luaVersion", luaVersion)
            .addParam("lastBody", lastBody)
            .addParam("appVersion", AppUtil.getVersionName(BaseApplication.getContext()))
            .addParam("deviceId", deviceId)
            .addParam("deviceInfo", AppUtil.getMediaClientDesc(BaseApplication.getContext()))
            .addParam("reqTime", currentTime)
            .addParam("sign", signMd5).call(object : ApiCallback<ZTEmptyResponse>() {

                override fun onError(code: Int, message: String?) {
                    SYLog.error("app_crash_fix->" + message)
                }

                override fun onSuccess(result: ZTEmptyResponse) {
                    SYLog.d("app_crash_fix->" + result.resultCode)


                }
            })
    }

    fun initView() {
        try {
            // Errors thrown while reading the client id or building the request are caught here,
            // so the buttons below are still wired even if logging fails.
            pushLuaLog("app_crash_fix", "M", ClientID.getClientID(), "", "", "", "1")
        } catch (e: Exception) {
            SYLog.error("AppFixManager", e)
        }
        findViewById<ZTTextView>(R.id.tvExitApp).setOnClickListener {
            exitProcess(0)
        }
        findViewById<ZTTextView>(R.id.btnDoFix).setOnClickListener {
            // This dialog stays up until onFixFinish dismisses it once the repair reports back.
            BaseBusinessUtil.showLoadingDialog(this@AppFixActivity, "正在修复，请勿退出...", false)
            AppFixManager.doFixWork(this@AppFixActivity, object : AppFixManager.OnFixResultCallback {
                // The Boolean result is ignored, so success and failure end the same way.
                override fun onResult(result: Boolean) {
                    onFixFinish()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because initView looks up tvExitApp and btnDoFix
        // in it.
        setContentView(R.layout.activity_app_fix)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        initView()
    }


}
