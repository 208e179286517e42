/*
 * Exposes a native Android ImageView to Flutter as a platform view and loads its image through
 * CtripImageLoader. On construction it registers itself on a method channel keyed by the view id
 * and loads the initial url and fit. Later doUpdateImageConfig calls from Dart reload the image
 * with new values. A fit code selects the scale type, and two of the codes also set an extended
 * loader scale mode. dispose only detaches the channel handler.
 */
package ctrip.android.flutter.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.business.imageloader.listener.DrawableLoadListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class TripImageViewController(
    context: Context,
    messenger: BinaryMessenger?,
    id: Int,
    url: String,
    fit: Int
) : PlatformView,
    MethodChannel.MethodCallHandler {
    /**
     * The channel name embeds the platform view id, so each instance gets its own channel; for
     * example, id 7 uses trip.flutter.views/tripImageView_7.
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger, "trip.flutter.views/tripImageView_$id")
    private val imageView: ImageView = ImageView(context)

    init {
        methodChannel.setMethodCallHandler(this)
        updateImage(url, fit)
    }

    private fun doUpdateImageConfig(methodCall: MethodCall, result: MethodChannel.Result) {
        var url: String = ""
        // If the arguments are not a map, the defaults are an empty url and fit -1, which maps to
        // CENTER; a map without a String url or an Int fit makes the cast throw.
        var fit: Int = -1
        if (methodCall.arguments is Map<*, *>) {
            val args: Map<String, Any> = methodCall.arguments as Map<String, Any>
            url = args["url"] as String
            fit = args["fit"] as Int
        }
        updateImage(url, fit)
        // Replies null once the load request has been issued, not when the image finishes loading.
        result.success(null)
    }

    private fun updateImage(url: String, fit: Int) {
        val defaultOptionBuilder: DisplayImageOptions.Builder =
            CtripImageLoader.getInstance().defaultDisplayImageOptionsBuilder
        // Maps the Dart fit code: 0 is FIT_XY, 1 FIT_CENTER, 2 CENTER_CROP, 3 and 4 center crop
        // fitted to width or height, 5 MATRIX, 6 CENTER_INSIDE, and anything else, such as -1,
        // CENTER.
        val scaleType = when (fit) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_CENTER
            2 -> ImageView.ScaleType.CENTER_CROP
            3 -> {
                // Codes 3 and 4 set the loader's extended scale mode but still pass CENTER_CROP as
                // the base scale type.
                defaultOptionBuilder.setScaleTypeExt(DisplayImageOptions.ScaleTypeExt.CENTER_CROP_FIT_WIDTH)
                ImageView.ScaleType.CENTER_CROP
            }
            4 -> {
                defaultOptionBuilder.setScaleTypeExt(DisplayImageOptions.ScaleTypeExt.CENTER_CROP_FIT_HEIGHT)
                ImageView.ScaleType.CENTER_CROP
            }
            5 -> ImageView.ScaleType.MATRIX
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }
        defaultOptionBuilder.setScaleType(scaleType)
        CtripImageLoader.getInstance().displayImage(
            url,
            imageView,
            defaultOptionBuilder.build(),
            object : DrawableLoadListener {
                // The listener callbacks are empty, so load results are not reported back over the
                // channel.
                override fun onLoadingComplete(url: String?, imageView: ImageView?, drawable: Drawable?) {

                }

                override fun onLoadingFailed(url: String?, imageView: ImageView?, throwable: Throwable?) {

                }

                override fun onLoadingStarted(url: String?, imageView: ImageView?) {

                }

            })
    }

    override fun getView(): View {
        return imageView
    }

    override fun dispose() {
        // Only the handler is cleared; dispose does nothing else to the ImageView or to any load
        // in progress.
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        // Only doUpdateImageConfig is handled; any other method name is answered with
        // notImplemented.
        when (methodCall.method) {
            "doUpdateImageConfig" -> {
                doUpdateImageConfig(methodCall, result)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

}
