package text

/**
 * How a text range is read by text to speech.
 */
abstract class TtsInfo
