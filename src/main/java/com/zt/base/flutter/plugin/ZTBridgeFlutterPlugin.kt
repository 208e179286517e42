/*
 * Flutter plugin registered as ZXBridge that gives Dart code access to native bridge actions. Each
 * annotated method receives the calling activity, engine, request JSON and result channel. Most of
 * them bundle these with MethodProxyBuilder and hand the bundle to the ZTBridgeProxy method of the
 * same name, which then owns the reply. The two screenshot methods are handled here instead: they
 * answer Flutter at once and then, on the UI thread, start or stop ScreenShotListenManager.
 * Screenshot hits are broadcast through CtripEventCenter rather than returned over the channel.
 */
package com.zt.base.flutter.plugin

import android.app.Activity

import com.zt.base.bridge.business.ZTBridgeProxy
import com.zt.base.bridge.proxy.MethodProxyBuilder
import com.zt.base.utils.JSONObjectBuilder
import com.zt.base.utils.ScreenShotListenManager

import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.flutter.callnative.CTBaseFlutterPlugin
import ctrip.android.flutter.callnative.CTFlutterPluginMethod
import ctrip.base.ui.gallery.hiai.VersionBaseUtils
import ctrip.foundation.util.threadUtils.ThreadUtils

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class ZTBridgeFlutterPlugin : CTBaseFlutterPlugin() {
    /**
     * Dart callers must use ZXBridge, which differs from the class name.
     */
    override fun getPluginName(): String {
        return "ZXBridge"
    }

    /**
     * This and the forwarders after it add no logic of their own; any reading of requestData and
     * the reply to Flutter happen inside ZTBridgeProxy.
     */
    @CTFlutterPluginMethod
    fun breakJsCallback(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.breakJsCallback(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun callScript(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.callScript(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun checkAppExit(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.checkAppExit(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun commonShare(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.commonShare(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun getServerTime(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.getServerTime(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun getUserInfo(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.getUserInfo(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun gotoAliFeedbackPage(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.gotoAliFeedbackPage(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun hotelSelectedDate(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.hotelSelectedDate(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun makeSign(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.makeSign(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun makeStrongToken2(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.makeStrongToken2(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun openCRNBottomSheetDialog(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.openCRNBottomSheetDialog(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun riskManagement(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.riskManagement(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    /**
     * Exposed as routerURL but forwarded to routeUrl, so a search for one name will not find the
     * other.
     */
    @CTFlutterPluginMethod
    fun routerURL(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.routeUrl(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun saveBase64Image(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.saveBase64Image(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun showSelectDialog(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.showSelectDialog(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    @CTFlutterPluginMethod
    fun showWaringDialog(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.showWaringDialog(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    /**
     * Replies success with null before the listener exists, so Dart gets no sign of whether
     * registration worked; later hits arrive only as TrainScreenShotShareEvent messages.
     */
    @CTFlutterPluginMethod
    fun startListenScreenShot(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        MethodProxyBuilder.build(activity, flutterEngine, requestData, result).success(null)
        // Registration is posted to the UI thread, so it may run after this method has returned.
        ThreadUtils.runOnUiThread {
            // The manager is obtained with the application context rather than the calling
            // activity.
            ScreenShotListenManager.getInstance(VersionBaseUtils.getApplicationContext())
                .setListener { methodName ->
                    val data = JSONObjectBuilder.get().add("code", 200).build()
                    CtripEventCenter.getInstance().sendMessage("TrainScreenShotShareEvent", data)
                }
        }
    }

    @CTFlutterPluginMethod
    fun stopListenScreenShot(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result) {
        // As with start, Flutter is answered before stopListen runs on the UI thread.
        MethodProxyBuilder.build(activity, flutterEngine, requestData, result).success(null)
        ThreadUtils.runOnUiThread {
            ScreenShotListenManager.getInstance(VersionBaseUtils.getApplicationContext()).stopListen()
        }
    }

    @CTFlutterPluginMethod
    fun telPhoneClick(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.telPhoneClick(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

    /**
     * Like every forwarder, this passes the calling activity along, so ZTBridgeProxy has the
     * current screen at hand.
     */
    @CTFlutterPluginMethod
    fun userLogin(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTBridgeProxy.userLogin(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }

}
