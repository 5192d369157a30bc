package app.message2

/** A reviewed frame: the comment frame lists reload (RefreshCommentFrameMessage). */
class HeadFrameChangedEvent : RefreshCommentFrameMessage()
