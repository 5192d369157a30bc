package app.message2

/** Text colour picked, as "#AARRGGBB". */
data class TextColorSelected(val color: String)
