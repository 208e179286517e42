package com.zt.flight.inland.model

import java.io.Serializable

/**
 * The luck-gift welfare list: won marks the gifts the user got, light whether a cell is lit.
 */
class FlightWelfareGiftResponse : Serializable {
    var welfare: MutableList<WelfareModel> = mutableListOf()

    class WelfareModel : Serializable {
        var icon: String? = null
        var title: String? = null
        var won: Boolean = false
        var light: Boolean = false
    }
}
