/*
 * Base class for native handlers of Flutter method calls. register must run before any call
 * arrives, because onMethodCall reads the lateinit activity and engine that register sets. Each
 * handler method receives the MethodChannel result and must answer it itself.
 */
package ctrip.android.flutter.callnative

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * A plugin answers on the channel named getPluginName(): a call of method m runs its
 * @CTFlutterPluginMethod method m(activity, engine, arguments, result).
 */
abstract class CTBaseFlutterPlugin : MethodChannel.MethodCallHandler {
    private lateinit var activity: Activity
    private lateinit var flutterEngine: FlutterEngine

    abstract fun getPluginName(): String

    fun register(activity: Activity, flutterEngine: FlutterEngine) {
        this.activity = activity
        this.flutterEngine = flutterEngine
        MethodChannel(flutterEngine.binaryMessenger, getPluginName()).setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // javaClass.methods lists only public methods, inherited ones included. If several
        // overloads share the name, the first one found is used. When nothing matches, the call is
        // answered with notImplemented.
        val method = javaClass.methods.firstOrNull {
            it.name == call.method && it.isAnnotationPresent(CTFlutterPluginMethod::class.java)
        } ?: return result.notImplemented()
        // Arguments that are not a map, including null, arrive as an empty JSONObject.
        val arguments = call.arguments as? Map<*, *> ?: emptyMap<Any, Any>()
        // invoke always passes these four arguments, so every annotated method must take exactly
        // this parameter shape.
        method.invoke(this, activity, flutterEngine, JSONObject(arguments), result)
    }
}
