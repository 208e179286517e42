package com.zt.base.share.impl

import ctrip.business.share.CTShare

/** Douyin share: DouYinEntryActivity reports Douyin's answer to the listener set here. */
object DouYinShareFeature {
    @JvmStatic
    var shareResultListener: CTShare.CTShareResultListener? = null
}
