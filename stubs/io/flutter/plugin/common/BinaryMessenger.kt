// Stand-in for the Flutter engine's messenger (io.flutter.plugin.common): keeps each channel's
// handler; the host's part (Dart in the real engine) delivers method calls to a channel through it.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Delivers [method] with [arguments] to [channel]; a channel without a handler answers notImplemented. */
    fun send(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), result) ?: result.notImplemented()
    }
}
