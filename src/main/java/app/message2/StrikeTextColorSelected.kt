package app.message2

/** Text colour picked in the text style dialog's Color tab (TextColorFragment), as "#RRGGBB". */
data class StrikeTextColorSelected(val color: String)
