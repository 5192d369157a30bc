package app.message2

/** An avatar frame bought on a user home: the stored user is fetched again and Mine reloads (ProfileChangedEvent). */
class UserUpdatedEvent : ProfileChangedEvent()
