package app.message2

/** A purchase on a user home: that home reloads its user info (RefreshHomeUserInfoMessage). */
class UserInfoRefreshEvent : RefreshHomeUserInfoMessage()
