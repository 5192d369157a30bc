package app.message2

/** A comment frame left the store (admin list drops it). */
data class DismissCommentFrameMessage(val headFrameId: Long)
