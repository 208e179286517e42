/*
 * Holds an in-memory splash-ad flag, true until set otherwise.
 */
package com.zt.base.tripad

object TripAdManager {
    var canShowSplashAd = true
        private set

    @JvmStatic
    fun setCanShowSplashAdMark(canShow: Boolean) {
        canShowSplashAd = canShow
    }
}
