package text

/**
 * Read out character by character.
 */
class VerbatimTtsInfo(val verbatim: String) : TtsInfo()
