package app.event

/**
 * Posted on EventBus once a frame's layer bitmap has been written to disk.
 */
class FrameSavedEvent(val frameId: String)
