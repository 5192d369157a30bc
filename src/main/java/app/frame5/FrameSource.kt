package app.frame5

/** A source of per-frame callbacks; FrameCallbackQueue and its Choreographer-driven subclass. */
interface FrameSource
