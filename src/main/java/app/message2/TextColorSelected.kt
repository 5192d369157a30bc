package app.message2

/** Text stroke colour picked in the text style dialog's Stroke tab (StrokeColorFragment), as "#RRGGBB". */
data class TextColorSelected(val color: String)
