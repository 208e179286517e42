package com.zt.flight.inland.model

import java.io.Serializable

/**
 * A surprise coupon offered in the flight list; dialogText holds the red-package dialog's texts.
 */
class FlightSurpriseCoupon : Serializable {
    var couponType: Int = 0
    var showDialog: Int = 0
    var couponAmount: Int = 0
    var validDay: Int = 0
    var dialogText: DialogText? = null

    class DialogText : Serializable {
        var titleText: String? = null
        var contentText: String? = null
        var expireTimeText: String? = null
    }
}
