package app.message2

/** Coins paid for a frame: an open user home reloads its user info and coin count (RefreshHomeUserInfoMessage). */
class BalanceChangedMessage : RefreshHomeUserInfoMessage()
