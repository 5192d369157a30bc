package app.message2

/** Signal with no payload. */
class UserInfoRefreshEvent
