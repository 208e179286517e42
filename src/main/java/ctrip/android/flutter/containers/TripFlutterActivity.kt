/*
 * Hosts one Flutter page. onCreate turns the intent's URL extra into a TripFlutterURL and its
 * router, and creates a fresh FlutterEngine for this activity. It then registers the app's plugins
 * and the tripImageView view factory on that engine and adds the debug entry. router and
 * flutterEngine are assigned only here and are read-only from outside.
 */
package ctrip.android.flutter.containers

import android.app.Activity
import android.os.Bundle
import com.zt.base.flutter.plugin.ZTApplicationFlutterPlugin
import com.zt.base.flutter.plugin.ZTBridgeFlutterPlugin
import ctrip.android.flutter.router.CTFlutterRouter
import ctrip.android.flutter.utils.TripFlutterDebugTool
import ctrip.android.flutter.views.TripImageViewFactory
import io.flutter.embedding.engine.FlutterEngine

/** The page for the Flutter URL in the intent's extra [URL]. */
class TripFlutterActivity : Activity() {
    private lateinit var tripFlutterURL: TripFlutterURL
    lateinit var router: CTFlutterRouter
        private set
    lateinit var flutterEngine: FlutterEngine
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty URL, which toRouter turns into an empty route with null
        // arguments.
        tripFlutterURL = TripFlutterURL(intent.getStringExtra(URL) ?: "")
        router = tripFlutterURL.toRouter()
        flutterEngine = FlutterEngine()
        // The app's plugins, each on its own channel.
        listOf(ZTApplicationFlutterPlugin(), ZTBridgeFlutterPlugin()).forEach { it.register(this, flutterEngine) }
        // Flutter code asks for this view by its id string. The factory gets the same engine
        // messenger that the plugins' channels use.
        flutterEngine.platformViewRegistry.registerViewFactory(
            "trip.flutter.views/tripImageView", TripImageViewFactory(flutterEngine.binaryMessenger)
        )
        TripFlutterDebugTool.addDebugEntry(this)
    }

    fun getTripFlutterURL(): TripFlutterURL = tripFlutterURL

    companion object {
        const val URL = "url"
    }
}
