package com.zt.flight.inland.model

/**
 * The luck-gift welfare list: won marks the gifts the user got, light whether a cell is lit.
 */
class FlightWelfareGiftResponse {
    var welfare: MutableList<WelfareModel> = mutableListOf()

    class WelfareModel {
        var icon: String? = null
        var title: String? = null
        var won: Boolean = false
        var light: Boolean = false
    }
}
