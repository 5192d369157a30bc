package app.message2

/** A bought avatar frame: the stored user is fetched again and Mine reloads (ProfileChangedEvent). */
class ProfileRefreshEvent : ProfileChangedEvent()
