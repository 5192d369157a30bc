package app.message2

/** Signal with no payload. */
open class ProfileChangedEvent
