// Stand-in for the Flutter engine (io.flutter.embedding.engine), the host: it runs no Dart; its
// messenger routes channel calls and its registry keeps the platform view factories.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

class FlutterEngine {
    val binaryMessenger = BinaryMessenger()
    val platformViewRegistry = PlatformViewRegistry()
}
