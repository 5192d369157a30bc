package app.events

/** Posted after LoginManager.logout() cleared the stored login; screens showing the user reset. */
class LogoutEvent
