package app.message2

/** A new avatar or a bought colour: the stored user is fetched again and Mine reloads (ProfileChangedEvent). */
class RefreshEvent : ProfileChangedEvent()
