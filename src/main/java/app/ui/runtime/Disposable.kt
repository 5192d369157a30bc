/*
 * Declares a single-method contract that implementing types fulfil by providing dispose.
 */
package app.ui.runtime

interface Disposable {
    fun dispose()
}
