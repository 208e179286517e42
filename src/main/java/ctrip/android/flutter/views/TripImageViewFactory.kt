/*
 * Builds one TripImageViewController for each Flutter platform view request. Creation args are
 * decoded with StandardMessageCodec, and the shared messenger and the view id are passed on to the
 * controller.
 */
package ctrip.android.flutter.views

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class TripImageViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        var url: String = ""
        var fit: Int = -1
        // If args is not a map, the defaults are an empty url and fit -1, which the controller
        // maps to CENTER.
        if (args is Map<*, *>) {
            url = args["url"] as String
            fit = args["fit"] as Int
        }
        return TripImageViewController(
            context, messenger, viewId,
            url,
            fit
        )
    }

}
