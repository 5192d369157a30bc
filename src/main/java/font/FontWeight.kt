/*
 * Represents a font weight as an integer in 1..1000, ordered and compared by that number, with
 * named constants for the nine standard hundreds.
 */
package font

class FontWeight(val weight: Int) : Comparable<FontWeight>{
    companion object {
        val Thin = FontWeight(100)
        val ExtraLight = FontWeight(200)
        val Light = FontWeight(300)
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)
        val ExtraBold = FontWeight(800)
        val Black = FontWeight(900)

        /**
         * Alias of Normal, so AllWeights holds the 400 entry only once, in Normal's slot.
         */
        val Regular = Normal

        val AllWeights = listOf(
            Thin,
            ExtraLight,
            Light,
            Regular,
            Medium,
            SemiBold,
            Bold,
            ExtraBold,
            Black
        )
    }

    init {
        // The range is inclusive: FontWeight(1000) is allowed, and FontWeight(0) throws
        // IllegalArgumentException.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    override fun compareTo(other: FontWeight): Int {
        return this.weight.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        // Equality is by value, so FontWeight(700) equals Bold; hashCode returns the weight to
        // stay consistent with this.
        return weight == other.weight
    }

    override fun hashCode(): Int {
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }
}
