package cn.vallarex.pricecomparisontool.entrance

class PriceComparisonApplication : FlavorBaseApplication()
