package app.message2

/** A bought avatar frame: the avatar frame lists reload (RefreshHeadFrameMessage). */
class HeadFrameRefreshEvent : RefreshHeadFrameMessage()
