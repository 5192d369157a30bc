package app.message2

/** An avatar frame left the store (admin list drops it). */
data class DismissHeadFrameMessage(val headFrameId: Long)
