package session

/** Per-login session state; LoginManager.logout() resets it. */
object SessionState {

    @JvmField
    var count: Int = 0
}
