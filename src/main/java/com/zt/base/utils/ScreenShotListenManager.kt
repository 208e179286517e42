/*
 * Reports new screenshots by watching the media store's external images through a ContentObserver
 * on the main looper. After setListener registers the observer, each change queries the newest
 * image and reports its path when the path holds a screenshot keyword, the image was added no
 * earlier than one second before watching began, and it differs from the last path reported.
 * stopListen unregisters the observer. A later setListener then registers a new one with a fresh
 * start time. getInstance keeps one instance per process, bound to the application context.
 */
package com.zt.base.utils

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/** Watches the media store's images and reports each new screenshot once. */
class ScreenShotListenManager private constructor(private val context: Context) {
    fun interface OnScreenShotListener {
        fun onShot(imagePath: String)
    }

    private var listener: OnScreenShotListener? = null
    private var observer: ContentObserver? = null
    private var startTime = 0L
    private var lastPath: String? = null

    /** Sets the listener and starts watching. */
    fun setListener(listener: OnScreenShotListener) {
        this.listener = listener
        // While already watching, a second call only swaps the listener; the start time stays and
        // no second observer is registered.
        if (observer != null) return
        startTime = System.currentTimeMillis()
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) = checkNewestImage()
        }.also { context.contentResolver.registerContentObserver(IMAGES, true, it) }
    }

    fun stopListen() {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    private fun checkNewestImage() {
        @Suppress("DEPRECATION")
        val columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        // Sorted newest first, so each change looks only at the latest image; DATE_ADDED is in
        // seconds.
        context.contentResolver.query(IMAGES, columns, null, null, "${columns[1]} DESC")?.use {
            if (!it.moveToFirst()) return
            // The date is turned into milliseconds and given one second of slack for its
            // whole-second rounding. Example: watching since 10 000 500 ms, an image stamped 10
            // 000 s gives 10 000 000, which is at least 9 999 500, so it passes.
            val path = it.getString(0) ?: return
            // A screenshot by its path, added since watching began, reported once.
            if (it.getLong(1) * 1000 >= startTime - 1000 && path != lastPath &&
                KEYWORDS.any { k -> path.lowercase().contains(k) }
            ) {
                // Remembering the path keeps a repeated change for the same image from reporting
                // it twice.
                lastPath = path
                listener?.onShot(path)
            }
        }
    }

    companion object {
        private val IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "截屏", "截图")
        /**
         * Created on first request with the application context and kept for the life of the
         * process.
         */
        private var instance: ScreenShotListenManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context) =
            instance ?: ScreenShotListenManager(context.applicationContext).also { instance = it }
    }
}
