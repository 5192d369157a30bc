/*
 * Holds a shared empty NavState used as the starting value for holders.
 */
package app.nav

/** 默认的"空"状态，作为初始值占位。 */
object NavConstants {
    val DEFAULT_STATE: NavState = object : NavState {}
}
