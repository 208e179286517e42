package com.zt.base.bridge.proxy

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/** One Flutter call as the bridge proxies take it: the page, the params and the answer. */
class MethodProxy(val activity: Activity, val params: JSONObject, private val result: MethodChannel.Result) {
    fun success(data: Any?) = result.success(data)

    fun failure(code: String, message: String?) = result.error(code, message, null)
}

object MethodProxyBuilder {
    @JvmStatic
    fun build(activity: Activity, flutterEngine: FlutterEngine, requestData: JSONObject, result: MethodChannel.Result) =
        MethodProxy(activity, requestData, result)
}
