package app.math

class FloatPair {
    companion object {
        // Two 0.5f values packed as raw float bits into the high and low 32 bits of a Long
        @JvmField
        val halfPair: Long = (java.lang.Float.floatToIntBits(0.5f).toLong() shl 32) or
            (java.lang.Float.floatToIntBits(0.5f).toLong() and 0xffffffffL)

        @JvmStatic
        fun getHighFloat(pair: Long): Float {
            // Upper 32 bits hold the first float's raw bits; for halfPair this returns 0.5f.
            return java.lang.Float.intBitsToFloat((pair shr 32).toInt())
        }

        @JvmStatic
        fun getLowFloat(pair: Long): Float {
            // toInt() keeps only the low 32 bits, so no mask is needed here.
            return java.lang.Float.intBitsToFloat(pair.toInt())
        }
    }
}
