package app.message2

/** Text entered in the name dialog. */
data class TextSubmittedEvent(val text: String)
