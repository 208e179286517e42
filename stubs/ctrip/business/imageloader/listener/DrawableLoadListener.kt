// Stand-in for the image loader's listener (ctrip.business.imageloader.listener).
package ctrip.business.imageloader.listener

import android.graphics.drawable.Drawable
import android.widget.ImageView

interface DrawableLoadListener {
    fun onLoadingStarted(url: String?, imageView: ImageView?)
    fun onLoadingComplete(url: String?, imageView: ImageView?, drawable: Drawable?)
    fun onLoadingFailed(url: String?, imageView: ImageView?, throwable: Throwable?)
}
