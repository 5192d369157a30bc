package app.message2

/** A bought or set avatar frame: the stored user is fetched again and Mine reloads (ProfileChangedEvent). */
class MessageEvent : ProfileChangedEvent()
