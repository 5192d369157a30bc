package app.message2

/** The zoom switch changed. */
data class ZoomChangedEvent(val checked: Boolean)
