package app.message2

/** A font was picked for the text tool. */
data class TextFontSelectedMsg(val fontId: String)
