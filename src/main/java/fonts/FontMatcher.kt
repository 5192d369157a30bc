package fonts

/**
 * Picks typefaces for FontCache; FontCache only constructs it.
 */
class FontMatcher
