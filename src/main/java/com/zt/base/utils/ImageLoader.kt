/*
 * Loads an image from a URL into an ImageView through Glide.
 */
package com.zt.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor(private val context: Context) {
    fun display(view: ImageView, url: String?) {
        displayWithGlide(context, view, url)
    }

    companion object {
        /**
         * Builds a new loader on each call, holding the application context rather than the
         * caller's.
         */
        @JvmStatic
        fun getInstance(context: Context) = ImageLoader(context.applicationContext)

        @JvmStatic
        fun displayWithGlide(context: Context, view: ImageView, url: String?) {
            Glide.with(context).load(url).into(view)
        }
    }
}
