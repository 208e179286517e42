package com.zt.flight.inland.model

/**
 * A surprise coupon offered in the flight list; dialogText holds the red-package dialog's texts.
 */
class FlightSurpriseCoupon {
    var couponType: Int = 0
    var showDialog: Int = 0
    var couponAmount: Int = 0
    var validDay: Int = 0
    var dialogText: DialogText? = null

    class DialogText {
        var titleText: String? = null
        var contentText: String? = null
        var expireTimeText: String? = null
    }
}
