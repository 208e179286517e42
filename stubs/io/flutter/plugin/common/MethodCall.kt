// Stand-in for a Flutter method call (io.flutter.plugin.common): the method name and its decoded arguments.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
