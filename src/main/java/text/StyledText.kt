package text

/**
 * Text with styled ranges and annotation ranges.
 */
class StyledText(
    val text: String,
    val spanStyles: List<Range<SpanStyleInfo>>,
    val annotations: List<Range<out Any>>
) {
    val length: Int
        get() = text.length

    class Range<T>(val item: T, val start: Int, val end: Int)
}
