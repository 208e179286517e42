package com.zt.flight.inland.uc.filter.data.filtermodel

/** A departure-time slot of the time-price bar with its lowest one-way and round-trip prices (0: no flight). */
class TimePriceFilterItem(title: String?, var oneWayPrice: Double, var roundTripPrice: Double) : FilterItem(title) {
    fun getPrice(roundTrip: Boolean): Double = if (roundTrip) roundTripPrice else oneWayPrice
}
