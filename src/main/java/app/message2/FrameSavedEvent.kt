package app.message2

/** A frame was written to disk. */
data class FrameSavedEvent(val frameId: String)
