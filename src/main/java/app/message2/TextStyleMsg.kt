package app.message2

/** Text style toggles. */
data class TextStyleMsg(val bold: Boolean, val underline: Boolean, val italic: Boolean)
