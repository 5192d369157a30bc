package app.message2

/** Text background colour picked, as "#AARRGGBB". */
data class TextBgColorSelected(val color: String)
