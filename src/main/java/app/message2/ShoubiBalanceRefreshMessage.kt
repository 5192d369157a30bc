package app.message2

/** The coin balance the server reported. */
data class ShoubiBalanceRefreshMessage(val count: Int)
