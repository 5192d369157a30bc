package app.message2

/** Text alignment picked on the text sticker's align tab: 0 left, 1 center, 2 right. */
data class PointSampler(val position: Int)
