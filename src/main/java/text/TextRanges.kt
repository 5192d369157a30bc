package text

object TextRanges {
    /**
     * True when the ranges overlap, or one contains the other (an empty range inside counts).
     */
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int): Boolean {
        return maxOf(lStart, rStart) < minOf(lEnd, rEnd) ||
                (lStart <= rStart && rEnd <= lEnd) ||
                (rStart <= lStart && lEnd <= rEnd)
    }
}
