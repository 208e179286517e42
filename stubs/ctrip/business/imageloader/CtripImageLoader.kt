// Stand-in for the parent framework's image loader (ctrip.business.imageloader): hands each load on
// to Glide with the options' scale type and reports to the listener.
package ctrip.business.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ctrip.business.imageloader.listener.DrawableLoadListener

class CtripImageLoader private constructor() {
    val defaultDisplayImageOptionsBuilder: DisplayImageOptions.Builder
        get() = DisplayImageOptions.Builder()

    fun displayImage(url: String?, imageView: ImageView, options: DisplayImageOptions, listener: DrawableLoadListener?) {
        // Glide crops or fits to the view's scale type.
        imageView.scaleType = options.scaleType
        listener?.onLoadingStarted(url, imageView)
        Glide.with(imageView.context.applicationContext).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                listener?.onLoadingFailed(url, imageView, e)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                listener?.onLoadingComplete(url, imageView, resource)
                return false
            }
        }).into(imageView)
    }

    companion object {
        private val instance = CtripImageLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
