package app.message2

/** A deleted avatar frame: the avatar frame lists reload (RefreshHeadFrameMessage). */
class HeadFrameDeletedEvent : RefreshHeadFrameMessage()
