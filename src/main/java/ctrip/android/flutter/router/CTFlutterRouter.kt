/*
 * Pairs a route with optional arguments; equals and hashCode compare only the route, ignoring
 * arguments entirely.
 */
package ctrip.android.flutter.router

class CTFlutterRouter(val router: String, val arguments: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CTFlutterRouter) return false
        return router == other.router
    }

    override fun hashCode(): Int {
        return router.hashCode()
    }
}
