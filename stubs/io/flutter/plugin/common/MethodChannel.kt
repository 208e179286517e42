// Stand-in for the Flutter method channel (io.flutter.plugin.common): a named channel on the messenger.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger?, val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger?.setMethodCallHandler(name, handler)
    }
}
