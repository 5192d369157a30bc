package svg

/**
 * Cuts complete SVG documents out of free text, such as a chat answer or a pasted code block:
 * every outermost `<svg …>…</svg>` span, nested `<svg>` elements included, in document order.
 */
object SvgConverter {

    private val OPEN_OR_CLOSE = Regex("<svg(?=[\\s>/])|</svg\\s*>", RegexOption.IGNORE_CASE)

    /** The complete SVG spans in [text]; an unclosed trailing `<svg` is not returned. */
    fun parse(text: String?): List<String> {
        if (text.isNullOrEmpty()) return emptyList()
        val result = ArrayList<String>()
        var depth = 0
        var start = -1
        for (match in OPEN_OR_CLOSE.findAll(text)) {
            if (match.value.startsWith("</")) {
                if (depth == 0) continue
                depth--
                if (depth == 0) {
                    result.add(text.substring(start, match.range.last + 1))
                    start = -1
                }
            } else {
                // A self-closed <svg …/> holds nothing to draw and is passed over.
                val tagEnd = text.indexOf('>', match.range.last + 1)
                if (tagEnd > 0 && text[tagEnd - 1] == '/') continue
                if (depth == 0) start = match.range.first
                depth++
            }
        }
        return result
    }

    /** The same spans as [parse]; the AI screen keeps the first when it differs from the input. */
    fun convert(text: String?): List<String> = parse(text)
}
