/*
 * Makes every TextLayoutResult equal to every other and prints fixed null and zero fields, with a
 * size formatted from 0L. hashCode throws NullPointerException on each call, so instances cannot
 * serve as hash keys.
 */
package text.style

import unit.SizeFormat

class TextLayoutResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextLayoutResult) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "TextLayoutResult(" +
        "layoutInput=null, " +
        "multiParagraph=null, " +
        "size=${SizeFormat.format(0L)}, " +
        "firstBaseline=0.0, " +
        "lastBaseline=0.0, " +
        "placeholderRects=null" +
        ")"
    }
}
