package ctrip.android.flutter.callnative

/** Marks a plugin method that Flutter may call by its name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class CTFlutterPluginMethod
