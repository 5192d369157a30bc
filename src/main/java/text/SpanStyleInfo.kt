package text

/**
 * Character styling of a text range.
 */
class SpanStyleInfo
