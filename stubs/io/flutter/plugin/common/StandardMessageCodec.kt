// Stand-in for Flutter's standard codec (io.flutter.plugin.common): the host hands values over decoded.
package io.flutter.plugin.common

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
