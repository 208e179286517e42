package ctrip.android.flutter.containers

import ctrip.android.flutter.router.CTFlutterRouter

/** A Flutter page URL: the page route, then its arguments after "?". */
class TripFlutterURL(val fullURL: String) {
    fun toRouter() = CTFlutterRouter(fullURL.substringBefore('?'), fullURL.substringAfter('?', "").ifEmpty { null })
}
