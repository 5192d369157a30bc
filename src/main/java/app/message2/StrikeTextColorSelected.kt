package app.message2

/** Text stroke colour picked, as "#AARRGGBB". */
data class StrikeTextColorSelected(val color: String)
