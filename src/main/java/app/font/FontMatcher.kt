package app.font

/**
 * Picks typefaces for FontCache; FontCache only constructs it.
 */
class FontMatcher
