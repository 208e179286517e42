/*
 * Exposes getApplicationConstants to Flutter under the plugin name ZTApplication. It bundles the
 * activity, engine, request JSON and result channel with MethodProxyBuilder and passes that bundle
 * to ZTApplicationBridgeProxy, which answers the Flutter side.
 */
package com.zt.base.flutter.plugin

import android.app.Activity

import com.zt.base.bridge.business.ZTApplicationBridgeProxy
import com.zt.base.bridge.proxy.MethodProxyBuilder

import ctrip.android.flutter.callnative.CTBaseFlutterPlugin
import ctrip.android.flutter.callnative.CTFlutterPluginMethod

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import org.json.JSONException
import org.json.JSONObject

class ZTApplicationFlutterPlugin : CTBaseFlutterPlugin() {

    override fun getPluginName(): String {
        return "ZTApplication"
    }

    @CTFlutterPluginMethod
    @Throws(JSONException::class)
    fun getApplicationConstants(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result){
        ZTApplicationBridgeProxy.getApplicationConstants(MethodProxyBuilder.build(activity, flutterEngine, requestData, result))
    }
}
