package com.zt.flight.inland.uc.filter.data.filtermodel

import com.zt.flight.inland.uc.filter.FilterData

/** The filter dialog's item serves the list's fast filters too. */
typealias FilterItem = FilterData.FilterModel.FilterItem
