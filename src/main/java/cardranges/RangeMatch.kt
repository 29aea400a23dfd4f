package cardranges

data class RangeMatch(val include: Boolean, val exactMatch: Boolean, val range: BinRange)
