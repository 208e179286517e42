package com.zt.flight.inland.activity

import com.zt.base.ZTBaseActivity

/**
 * The one-way flight list screen; the luck-gift show dialog only hides itself here.
 */
class FlightSingleTripListActivity : ZTBaseActivity()
