/*
 * Gives SpanStyle equality, hashing and text output computed from fixed zero values and nulls
 * rather than from any instance field, so the results do not vary between instances.
 */
package text.style

import graphics.ColorFormat
import unit.TextUnitFormat

class SpanStyle {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanStyle) return false
        // Both checks compare zero with zero, so whether two SpanStyles are equal depends only on
        // TextUnitFormat.isEqual, not on either object.
        if (!TextUnitFormat.isEqual(0L, 0L)) return false
        if (!TextUnitFormat.isEqual(0L, 0L)) return false
        return true
    }

    override fun hashCode(): Int {
        // Every term is zero because 0L.hashCode() is 0, so each step computes 31 * 0 + 0 and the
        // method returns 0.
        val colorHash = 0L.toInt()
        var result = colorHash
        result = 31 * result + 0L.hashCode()
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0L.hashCode()
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + colorHash
        result = 31 * result + 0
        result = 31 * result + 0
        return result
    }

    override fun toString(): String {
        // Lists fourteen properties: colour, font size, letter spacing and background are
        // formatted from 0L, and the rest print as null.
        return "SpanStyle(" +
        "color=${ColorFormat.format(0L)}, " +
        "fontSize=${TextUnitFormat.format(0L)}, " +
        "fontWeight=null, " +
        "fontStyle=null, " +
        "fontSynthesis=null, " +
        "fontFamily=null, " +
        "fontFeatureSettings=null, " +
        "letterSpacing=${TextUnitFormat.format(0L)}, " +
        "baselineShift=null, " +
        "textGeometricTransform=null, " +
        "localeList=null, " +
        "background=${ColorFormat.format(0L)}, " +
        "textDecoration=null, " +
        "shadow=null" +
        ")"
    }
}
