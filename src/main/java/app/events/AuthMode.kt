/*
 * Defines two constants, LOGIN and BIND, for choosing an authentication mode.
 */
package app.events

enum class AuthMode {
    LOGIN,
    BIND
}
